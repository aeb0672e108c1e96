/*
 * Subcommand that saves the player's current location as a new named home. perform checks, in
 * order, the syntax, an existing home with that name, the home limit, whether the current world is
 * enabled, and the name blacklist. The first failing check sends its message and stops, and only
 * after all pass is databaseUtils.setHome called.
 */
package me.talvaza.homes.commands.subcommands;

import java.util.ArrayList;
import java.util.List;

import me.talvaza.homes.commands.SubCommand;
import me.talvaza.homes.utils.MessageUtils;
import me.talvaza.homes.utils.databaseUtils;
import me.talvaza.homes.utils.homesAPI;

import org.bukkit.entity.Player;

public class Set extends SubCommand {

    private final databaseUtils databaseUtils;
    private final homesAPI homesApi = new homesAPI();

    public Set() {
        databaseUtils = new databaseUtils();
    }

    @Override
    public String getName() {
        return "set";
    }

    @Override
    public String getPermission() {
        return homesApi.usePermission();
    }

    @Override
    public void perform(Player player, String[] args) {

        // Exactly two elements are required because args[0] is still "set".
        if (args.length == 2 && args[1] != null) {
            if (!databaseUtils.homeExists(player.getUniqueId(), args[1])) {
                // A true result means the limit is already reached, which leads to the home_max
                // message.
                if (!databaseUtils.maxHomes(player)) {
                    if (homesApi.enabledWorlds().contains(player.getWorld().getName())) {
                        List<String> disabledNames = homesApi.disabledNames();
                        for (String name : disabledNames) {
                            // Each blacklist entry is used as a case-insensitive regex wrapped in
                            // .* so it matches anywhere in the name: an entry "spawn" rejects
                            // "MySPAWNhouse". Entries are regex syntax, so characters such as . or
                            // * in the list act as operators.
                            String regex = "(?i)" + name;
                            if (args[1].matches(".*" + regex + ".*")) {
                                player.sendMessage(MessageUtils.prefixMessage("blacklisted_name"));
                                return;
                            }
                        }

                        // A success message is sent only when setHome returns true; a false result
                        // sends nothing here.
                        if (databaseUtils.setHome(player.getUniqueId(), player.getLocation(), player.getWorld(), args[1])) {
                            // The name goes through translateColorCodes before replacing
                            // %home_name%, so & codes typed in it show as colours in the reply.
                            player.sendMessage(MessageUtils.prefixMessage("home_set_success").replace("%home_name%", MessageUtils.translateColorCodes(args[1])));
                        }

                    } else {
                        player.sendMessage(MessageUtils.prefixMessage("wrong_world"));
                    }
                } else {
                    player.sendMessage(MessageUtils.prefixMessage("home_max"));
                }
            } else {
                player.sendMessage(MessageUtils.prefixMessage("home_exists"));
            }

        } else {
            player.sendMessage(MessageUtils.prefixMessage("wrong_syntax_set"));
        }

    }

    @Override
    public List<String> getSubcommandArguments(Player player, String[] args) {
        if (args.length == 2) {
            List<String> homeNames = new ArrayList<>();
            // Offers the literal placeholder "name" as a hint rather than any existing home names.
            homeNames.add("name");

            return homeNames;
        }
        return null;
    }
}
