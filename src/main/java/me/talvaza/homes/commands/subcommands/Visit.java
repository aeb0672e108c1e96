/*
 * Handles the visit subcommand. It checks the permission, the argument count, that the named
 * player is known and that they have visitable homes. It then stores that player as the target in
 * the sender's menu state and opens the visit menu. Each failed check sends one prefixed message
 * keyed to that check. Tab completion offers online player names.
 */
package me.talvaza.homes.commands.subcommands;

import com.zaxxer.hikari.HikariDataSource;

import java.util.ArrayList;
import java.util.List;

import me.talvaza.homes.GUI.subguis.visitGUI;
import me.talvaza.homes.Homes;
import me.talvaza.homes.commands.SubCommand;
import me.talvaza.homes.utils.MessageUtils;
import me.talvaza.homes.utils.databaseUtils;
import me.talvaza.homes.utils.homesAPI;
import me.talvaza.homes.utils.homesGUI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Visit extends SubCommand {

    private final databaseUtils databaseUtils;
    private homesGUI homesGUI;
    private final homesAPI homesApi;
    /**
     * All three helpers are built over the same connection pool.
     */
    public Visit(HikariDataSource dataSource) {
        this.homesApi = new homesAPI(dataSource);
        this.databaseUtils = new databaseUtils(dataSource);
        this.homesGUI = new homesGUI(dataSource);
    }

    @Override
    public String getName() {
        return "visit";
    }

    @Override
    public String getPermission() {
        // The node is fetched from homesAPI on every call, not held as a constant.
        return homesApi.visitPermission();
    }

    @Override
    public void perform(Player player, String[] args) {
        if(player.hasPermission(getPermission())){
            // The name is read from args[1], so exactly two entries are accepted, for example
            // ["visit", "Steve"]; three or more go to the wrong-syntax message.
            if(args.length == 2 && args[1] != null){
                // The seen check looks among online players only, so an offline player is reported
                // as unknown here and getPlayer below always finds the target.
                if(homesApi.playerSeen(args[1])){
                    Player target = Bukkit.getPlayer(args[1]);
                    // The homes check runs before the self-check, so a player naming themselves
                    // with no visitable homes gets need_homes, not visit_yourself.
                    if(databaseUtils.hasHomesYouCanVisit(target.getUniqueId())){
                        if(player.equals(target)){
                            player.sendMessage(MessageUtils.prefixMessage("visit_yourself"));
                        }else{
                            // The target is kept in the sender's menu state, which visitGUI reads.
                            Homes.getPlayerMenuUtility(player).setTarget(target.getUniqueId());
                            new visitGUI(Homes.getPlayerMenuUtility(player)).open();
                        }
                    }else{
                        player.sendMessage(MessageUtils.prefixMessage("need_homes"));
                    }

                }else{
                    player.sendMessage(MessageUtils.prefixMessage("player_dont_exists"));
                }
            }else{
                player.sendMessage(MessageUtils.prefixMessage("wrong_syntax_visit"));
            }
        }else{
            player.sendMessage(MessageUtils.prefixMessage("need_permission"));
        }

    }

    @Override
    public List<String> getSubcommandArguments(Player player, String[] args) {
        // Any other position returns null, not an empty list, so callers must handle null.
        if(args.length == 2){
            List<String> playerNames = new ArrayList<>();
            // The array is sized to the online count and then filled. Names are not filtered by
            // the partial input, so every online player, including the sender, is offered.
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
