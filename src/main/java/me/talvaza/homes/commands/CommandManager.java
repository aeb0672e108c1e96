/*
 * Runs the homes command and its tab completion. With no arguments, a player who has homes gets
 * the homes GUI and one without gets a hint. With arguments, args[0] is matched case-insensitively
 * against the registered subcommands, and a match runs only if the player has its permission and
 * is not on the click cooldown. The cooldown is checked before a subcommand runs and then set
 * after every player invocation, so each call throttles the next one rather than itself. Tab
 * completion offers the permitted subcommand names for the first word and hands the second word to
 * the matching subcommand; non-player senders get no command response.
 */
package me.talvaza.homes.commands;

import java.util.ArrayList;
import java.util.List;

import me.talvaza.homes.GUI.subguis.homesGUI;
import me.talvaza.homes.Homes;
import me.talvaza.homes.commands.subcommands.Purge;
import me.talvaza.homes.commands.subcommands.Set;
import me.talvaza.homes.commands.subcommands.Visit;
import me.talvaza.homes.commands.subcommands.edit;
import me.talvaza.homes.utils.MessageUtils;
import me.talvaza.homes.utils.databaseUtils;
import me.talvaza.homes.utils.homesAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class CommandManager implements TabExecutor {

    /**
     * Filled once in the constructor; command matching and tab completion both walk it in that
     * registration order.
     */
    private final ArrayList<SubCommand> subcommands = new ArrayList<>();
    private final databaseUtils databaseUtils = new databaseUtils();
    private final homesAPI homesApi = new homesAPI();

    public CommandManager() {

        subcommands.add(new Purge());
        subcommands.add(new Set());
        subcommands.add(new edit());
        subcommands.add(new Visit(Homes.getDataSource()));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Starts true so that an unknown subcommand name, which matches nothing, ends with no
        // message at all; cooldown starts false for the same reason.
        boolean permission = true;
        boolean cooldown = false;

        if (sender instanceof Player) {

            Player player = (Player) sender;

            if (args.length > 0) {

                // The loop has no break, so every entry whose name matches args[0] is checked, not
                // only the first.
                for (int i = 0; i < getSubcommands().size(); i++) {
                    if (args[0].equalsIgnoreCase(getSubcommands().get(i).getName())) {
                        if (player.hasPermission(getSubcommands().get(i).getPermission())) {
                            // A player on the click cooldown gets the message instead.
                            if(homesApi.isClickCooldown(player)){
                                cooldown = true;
                            } else {
                                getSubcommands().get(i).perform(player, args);
                            }
                        } else {
                            permission = false;
                        }
                    }
                }

            } else if (args.length == 0) {
                if(databaseUtils.PlayerHasHomes(player.getUniqueId())){
                    new homesGUI(Homes.getCore().getPlayerMenuUtility(player)).open();
                } else {
                    player.sendMessage(MessageUtils.prefixMessage("need_homes"));
                }
            }
            // Runs after every player invocation, including an unknown subcommand or the
            // no-argument GUI path, so each of these restarts the cooldown that the
            // isClickCooldown check reads on the next call.
            homesApi.setClickCooldown(player);

            // At most one of the two messages is sent, and a failed permission check takes
            // precedence over the cooldown.
            if (!permission) {
                sender.sendMessage(MessageUtils.prefixMessage("need_permission"));
            } else if (cooldown) {
                player.sendMessage(MessageUtils.prefixMessage("click_cooldown"));
            }
        }

        return true;
    }

    public ArrayList<SubCommand> getSubcommands() {
        return subcommands;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

        // The first argument lists the subcommands; the second is left to the matching subcommand.
        if (args.length == 1) {
            ArrayList<String> subcommandsArguments = new ArrayList<>();

            for (int i = 0; i < getSubcommands().size(); i++) {
                if (sender.hasPermission(getSubcommands().get(i).getPermission())) {
                    subcommandsArguments.add(getSubcommands().get(i).getName());
                }
            }

            return subcommandsArguments;
        } else if (args.length == 2 && sender instanceof Player) {
            for (int i = 0; i < getSubcommands().size(); i++) {
                if (args[0].equalsIgnoreCase(getSubcommands().get(i).getName())) {
                    return getSubcommands().get(i).getSubcommandArguments((Player) sender, args);
                }
            }
        }

        // Reached for any other argument count, or when a non-player completes the second word;
        // subcommands also return null for counts they don't handle.
        return null;
    }
}
