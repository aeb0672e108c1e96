/*
 * Declares the contract each subcommand fulfils: a name, a permission node, an action run for a
 * player, and tab-completion suggestions.
 */
package me.talvaza.homes.commands;

import java.util.List;

import org.bukkit.entity.Player;

public abstract class SubCommand {
    public abstract String getName();

    public abstract String getPermission();

    public abstract void perform(Player player,String[] args);

    public abstract List<String> getSubcommandArguments(Player player,String[] args);

}
