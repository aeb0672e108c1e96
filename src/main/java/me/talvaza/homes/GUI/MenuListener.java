package me.talvaza.homes.GUI;

import java.sql.SQLException;

import me.talvaza.homes.Homes;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;

/**
 * Hands a click in any of the plugin's menus to the menu itself; items in a menu can't be taken.
 */
public class MenuListener implements Listener {

    @EventHandler
    public void onMenuClick(InventoryClickEvent e) {
        InventoryHolder holder = e.getInventory().getHolder();

        if (holder instanceof Menu) {
            // The click is cancelled before handleMenu runs, so the item stays in the menu even
            // when the handler throws.
            e.setCancelled(true);

            Menu menu = (Menu) holder;
            try {
                menu.handleMenu(e);
            } catch (SQLException ex) {
                // A database failure is only logged, and the click stays cancelled.
                Homes.getCore().getLogger().severe("[Database Error] - Failed to handle menu click: " + ex.getMessage());
            }
        }
    }
}
