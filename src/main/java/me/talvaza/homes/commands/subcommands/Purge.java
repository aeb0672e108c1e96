/*
 * Admin subcommand that deletes every stored home of a named player. perform resolves the typed
 * name to a UUID string through homesAPI, parses it, and purges only if databaseUtils reports that
 * the player has homes; each failure path sends one prefixed message instead. Tab completion
 * offers the names of players currently online.
 */
package me.talvaza.homes.commands.subcommands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.talvaza.homes.commands.SubCommand;
import me.talvaza.homes.utils.MessageUtils;
import me.talvaza.homes.utils.databaseUtils;
import me.talvaza.homes.utils.homesAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Purge extends SubCommand {

    private final databaseUtils databaseUtils;
    private final homesAPI homesApi = new homesAPI();

    public Purge() {
        databaseUtils = new databaseUtils();
    }

    @Override
    public String getName() {
        return "purge";
    }

    @Override
    public String getPermission() {
        return homesApi.adminPermission();
    }

    @Override
    public void perform(Player player, String[] args) {

        // args still holds the subcommand word, so "/home purge <player>" arrives as [purge,
        // <player>] and needs exactly two elements.
        if (args.length == 2 && args[1] != null) {
            try {
                String uuidString = homesApi.getPlayerUUID(args[1]);
                // A null or empty lookup result counts as an unknown player.
                if (uuidString != null && uuidString.length() > 0) {
                    UUID targetUUID = UUID.fromString(uuidString);

                    if (databaseUtils.PlayerHasHomes(targetUUID)) {
                        databaseUtils.purgePlayer(targetUUID);
                        // The name as typed, not the resolved UUID, is appended after the
                        // translated message text.
                        player.sendMessage(MessageUtils.prefixMessage("purged_player") + args[1]);
                    } else {
                        player.sendMessage(MessageUtils.prefixMessage("need_homes"));
                    }

                } else {
                    player.sendMessage(MessageUtils.prefixMessage("player_dont_exists"));
                }
            } catch (IllegalArgumentException e) {
                player.sendMessage(MessageUtils.prefixMessage("player_dont_exists"));
            }

        } else {
            player.sendMessage(MessageUtils.prefixMessage("wrong_syntax_purge"));
        }

    }

    @Override
    public List<String> getSubcommandArguments(Player player, String[] args) {
        if (args.length == 2) {
            List<String> playerNames = new ArrayList<>();
            // The array is sized to the current online count and filled by toArray, then copied
            // name by name into the list.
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
