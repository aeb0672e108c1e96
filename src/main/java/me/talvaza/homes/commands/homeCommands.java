/*
 * Handles the player-only homes command, branching on argument count: no arguments opens the
 * sender's own homes menu, one argument opens another online player's homes for holders of the
 * admin permission, and "set <name>" saves the sender's current location as a named home. The one
 * data source is shared by the database helper and the GUI helper built in the constructor, so
 * lookups and menus use the same connection pool. Each refusal is reported through a prefixed
 * config message.
 */
package me.talvaza.homes.commands;

import com.zaxxer.hikari.HikariDataSource;

import me.talvaza.homes.utils.MessageUtils;
import me.talvaza.homes.utils.databaseUtils;
import me.talvaza.homes.utils.homesAPI;
import me.talvaza.homes.utils.homesGUI;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class homeCommands implements CommandExecutor {

    private final HikariDataSource dataSource;
    private databaseUtils databaseUtils;
    private homesGUI homesGUI;

    /**
     * Builds both helpers from the given pool, so they must exist before any command runs.
     */
    public homeCommands(HikariDataSource dataSource) {
        this.dataSource = dataSource;
        this.databaseUtils = new databaseUtils(dataSource);
        this.homesGUI = new homesGUI(dataSource);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Console and other non-player senders get no reply, and returning true stops Bukkit from
        // printing usage.
        if (!(sender instanceof Player player)) {
            return true;
        }
        if (player.hasPermission(homesAPI.usePermission())) {
            if (args.length == 0) {
                // The menu opens only when at least one home is stored, so an empty menu is never
                // shown.
                if (databaseUtils.PlayerHasHomes(player.getUniqueId())) {
                    homesGUI.openHomes(player);
                } else {
                    player.sendMessage(MessageUtils.prefixMessage("need_homes"));
                }
            } else {
                if (args.length == 1) {
                    // A name that has never joined still resolves to an OfflinePlayer, so
                    // hasPlayedBefore is what rejects unknown names.
                    OfflinePlayer offlineTarget = Bukkit.getOfflinePlayer(args[0]);
                    if (offlineTarget != null && offlineTarget.hasPlayedBefore()) {
                        // The online check comes before the admin check, so a non-admin naming a
                        // known but offline player is told the player does not exist rather than
                        // that permission is missing.
                        if (offlineTarget.isOnline()) {
                            Player target = offlineTarget.getPlayer();
                            if (player.hasPermission(homesAPI.adminPermission())) {
                                if (databaseUtils.PlayerHasHomes(target.getUniqueId())) {
                                    homesGUI.openHomesOther(player, target);
                                } else {
                                    player.sendMessage(MessageUtils.prefixMessage("need_homes"));
                                }
                            } else {
                                player.sendMessage(MessageUtils.prefixMessage("need_permission"));
                            }
                        } else {
                            player.sendMessage(MessageUtils.prefixMessage("player_dont_exists"));
                        }
                    } else {
                        player.sendMessage(MessageUtils.prefixMessage("player_dont_exists"));
                        // This is the only false return, so Bukkit also shows the command's usage
                        // text for an unknown name.
                        return false;
                    }
                } else {
                    if (args.length == 2) {
                        // Any two arguments whose first word is not "set", in any letter case,
                        // fall through to the syntax message.
                        if (args[0].equalsIgnoreCase("set") && args[1] != null) {
                            if (databaseUtils.homeExists(player.getUniqueId(), args[1])) {
                                player.sendMessage(MessageUtils.prefixMessage("home_exists"));
                            } else {
                                // A true result from maxHomes is treated as the limit being
                                // reached, so no home is saved.
                                if (databaseUtils.maxHomes(player)) {
                                    player.sendMessage(MessageUtils.prefixMessage("home_max"));
                                } else {
                                    // The world is matched by its exact name against the
                                    // configured list.
                                    if (homesAPI.enabledWorlds().contains(player.getWorld().getName())) {
                                        if (databaseUtils.setHome(player.getUniqueId(), player.getLocation(), player.getWorld(), args[1])) {
                                            player.sendMessage(MessageUtils.prefixMessage("home_set_success"));
                                        } else {
                                            player.sendMessage(MessageUtils.prefixMessage("home_set_error"));
                                        }
                                    } else {
                                        player.sendMessage(MessageUtils.prefixMessage("wrong_world"));
                                    }
                                }
                            }
                        } else {
                            homesAPI.wrongSyntax(player);
                        }
                    } else {
                        homesAPI.wrongSyntax(player);
                    }
                }
            }
        } else {
            player.sendMessage(MessageUtils.prefixMessage("need_permission"));
        }

        // Every handled path, including refusals, reports success so Bukkit adds no usage text.
        return true;
    }
}
