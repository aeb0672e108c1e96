/*
 * Admin subcommand that opens an edit GUI on another player's homes. perform resolves the typed
 * name to a UUID string through homesAPI, and when that player has homes stores the UUID as the
 * target on the admin's PlayerMenuUtility before opening editGUI with that same utility. Tab
 * completion offers the names of players currently online.
 */
package me.talvaza.homes.commands.subcommands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.talvaza.homes.GUI.subguis.editGUI;
import me.talvaza.homes.Homes;
import me.talvaza.homes.commands.SubCommand;
import me.talvaza.homes.utils.MessageUtils;
import me.talvaza.homes.utils.databaseUtils;
import me.talvaza.homes.utils.homesAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class edit extends SubCommand {
    private final homesAPI homesApi = new homesAPI();
    private databaseUtils databaseUtils = new databaseUtils();

    @Override
    public String getName() {
        return "edit";
    }

    @Override
    public String getPermission() {
        return homesApi.adminPermission();
    }

    @Override
    public void perform(Player player, String[] args) {

        // Two elements are required because args[0] is still "edit".
        if (args.length == 2 && args[1] != null) {
            try {
                String uuidString = homesApi.getPlayerUUID(args[1]);
                // A null or empty lookup result counts as an unknown player.
                if (uuidString != null && uuidString.length() > 0) {
                    UUID targetUUID = UUID.fromString(uuidString);

                    if (databaseUtils.PlayerHasHomes(targetUUID)) {
                        // The target is set before editGUI is constructed, so it is already on the
                        // menu utility the GUI receives.
                        Homes.getCore().getPlayerMenuUtility(player).setTarget(targetUUID);
                        new editGUI(Homes.getCore().getPlayerMenuUtility(player)).open();
                    } else {
                        // %player% is filled with the name as typed when the player resolves but
                        // has no homes.
                        player.sendMessage(MessageUtils.prefixMessage("cant_locate_home").replace("%player%", args[1]));
                    }

                } else {
                    player.sendMessage(MessageUtils.prefixMessage("player_dont_exists"));
                }
            } catch (IllegalArgumentException e) {
                player.sendMessage(MessageUtils.prefixMessage("player_dont_exists"));
            }

        } else {
            player.sendMessage(MessageUtils.prefixMessage("wrong_syntax_edit"));
        }

    }

    @Override
    public List<String> getSubcommandArguments(Player player, String[] args) {
        if (args.length == 2) {
            List<String> playerNames = new ArrayList<>();
            // The list reflects whoever is online at the moment completion is requested.
            Player[] players = new Player[Bukkit.getServer().getOnlinePlayers().size()];
            Bukkit.getServer().getOnlinePlayers().toArray(players);

            for (int i = 0; i < players.length; i++) {
                playerNames.add(players[i].getName());
            }

            return playerNames;
        }
        return null;
    }
}
