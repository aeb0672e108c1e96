package me.talvaza.homes.WatchDog;

import me.talvaza.homes.GUI.subguis.homesGUI;
import me.talvaza.homes.Homes;
import me.talvaza.homes.utils.MessageUtils;
import me.talvaza.homes.utils.databaseUtils;
import me.talvaza.homes.utils.homesAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Holds most of the plugin's event handlers.
 */

public class Whispers implements Listener {

    private databaseUtils databaseUtils;
    homesAPI api;

    public Whispers() {
        this.databaseUtils = new databaseUtils();
        this.api = new homesAPI();
    }

    // Make sure that the home information is gathered first before attempting to teleport.
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        final Player player = event.getPlayer();
        // Looked up on the main thread before the async task, so the task only acts on a value
        // already read.
        final int homeId = databaseUtils.getActiveHomeId(player.getUniqueId());
        if (homeId > 0) {
            // The join message is cleared only when an active home id is present, while the event
            // is still being handled.
            event.setJoinMessage(null);
        }
        BukkitScheduler scheduler = Bukkit.getScheduler();
        scheduler.runTaskAsynchronously(Homes.getCore(), () -> {
            if (homeId > 0) {
                // The teleport is scheduled back onto the main thread because it runs from inside
                // an async task.
                scheduler.runTask(Homes.getCore(), () -> api.handleTeleport(player, String.valueOf(homeId)));
                // Toggling afterwards stops the same home from being used again on the next join.
                databaseUtils.toggleStatus(homeId);
            }
        });
    }

    @EventHandler
    public void onPlayerDisconnect(PlayerQuitEvent event) {
        // Handle HashMap
        api.getHomeIDMap().remove(event.getPlayer());
        Homes.removePlayerMenuUtility(event.getPlayer());
    }

    @EventHandler
    public void onAsyncPlayerChat(AsyncPlayerChatEvent event){
        final Player player = event.getPlayer();

        // Only players waiting to type a new home name are handled; all other chat passes through.
        if (api.getHomeIDMap().containsKey(player)) {

            // String representation of home id from HashMap
            final String homeID = api.getHomeIDMap().get(player);

            // If the player specified canceled to their own mistakes
            if (event.getMessage().equalsIgnoreCase("cancel")) {
                player.sendMessage(MessageUtils.prefixMessage("update_home_name_cancel"));
                api.getHomeIDMap().remove(player);
                event.setCancelled(true);
                return;
            }

            // Reject overly long names
            if (event.getMessage().length() >= 200) {
                player.sendMessage(MessageUtils.prefixMessage("update_home_name_length"));
            } else {
                // Check if their name is blacklisted
                for (String disabledName : api.disabledNames()) {

                    // Each blacklisted entry is used as a case-insensitive regex, so regex
                    // metacharacters in the config change what it matches.
                    String regex = "(?i)" + disabledName;
                    if (event.getMessage().matches(".*" + regex + ".*")) {
                        player.sendMessage(MessageUtils.prefixMessage("blacklisted_name"));
                        // The blocked name is not broadcast, and rename mode ends as after the
                        // other refusals.
                        event.setCancelled(true);
                        api.getHomeIDMap().remove(player);
                        return;
                    }
                }

                // Check if the new home name already exists
                if (databaseUtils.homeExists(player.getUniqueId(), event.getMessage())) {
                    player.sendMessage(MessageUtils.prefixMessage("home_exists"));
                } else {
                    databaseUtils.updateName(homeID, event.getMessage());
                    player.sendMessage(MessageUtils.prefixMessage("update_home_name_success").replace("%home_name%", event.getMessage()));

                    // Inventory events have to be handled synchronously so we should schedule the GUI to open in the next tick.
                    Bukkit.getScheduler().runTask(Homes.getCore(), () -> {
                        new homesGUI(Homes.getPlayerMenuUtility(player)).open();
                    });
                }
            }

            event.setCancelled(true); // Clear the chat without exposing info
            api.getHomeIDMap().remove(player); // Remove the player from HashMap

            // Removes the entry again after 300 ticks, about 15 seconds at 20 ticks per second;
            // the entry is normally already gone by then.
            new BukkitRunnable() {
                @Override
                public void run() {
                    api.getHomeIDMap().remove(player);
                }
            }.runTaskLater(Homes.getCore(), 300);
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        if (event.getEntity() instanceof Player) {
            if (api.homeOnDeath()) {
                final Player player = event.getEntity();
                if (player.hasPermission(api.deathPermission())) {
                    // A death home is saved only while the player is below their home limit.
                    if (!databaseUtils.maxHomes(player)) {
                        databaseUtils.setDeathHome(player.getUniqueId(), event.getEntity().getPlayer().getLocation(), player.getWorld());
                        player.sendMessage(MessageUtils.prefixMessage("home_set_death"));
                    } else {
                        player.sendMessage(MessageUtils.prefixMessage("home_set_death_max"));
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlayerAction(PlayerMoveEvent event) {

        // A teleport is pending
        if (api.getTask() != null) {

            Player player = event.getPlayer();

            final Location from = event.getFrom();
            final Location to   = event.getTo();

            // Check if the config cancels teleports when the player moves
            if (Homes.getCore().getConfig().getBoolean("Teleport.cancel_on_move"))
                // Check if the player's coordinates has changed.
                if (from.getBlockX() != to.getBlockX() || from.getBlockY() != to.getBlockY() || from.getBlockZ() != to.getBlockZ()) {
                    // Cancel the pending teleport
                    if (api.getTask() != null) {
                        api.getTask().cancel();
                        // Reset after cancel so later move events skip this branch.
                        api.resetTask();
                        player.sendMessage(MessageUtils.prefixMessage("teleport_moved"));
                    }
                }
        }
    }
}
