package me.talvaza.homes.GUI;

import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Base of every menu: the menu is the holder of its own inventory, so MenuListener can hand a click
 * back to the menu that built the inventory.
 */
public abstract class Menu implements InventoryHolder {

    protected PlayerMenuUtility playerMenuUtility;
    protected Inventory inventory;

    public Menu(PlayerMenuUtility playerMenuUtility) {
        this.playerMenuUtility = playerMenuUtility;
    }

    public abstract String getMenuName();

    public abstract int getSlots();

    public abstract void handleMenu(InventoryClickEvent e) throws SQLException;

    public abstract void setMenuItems();

    // Builds a new inventory on every open, so the items are read again each time.
    public void open() {
        // The menu passes itself as holder; MenuListener recognises a menu only through this
        // holder, so it must be this object.
        inventory = Bukkit.createInventory(this, getSlots(), getMenuName());

        // Items are placed after the inventory exists and before the player sees it, since
        // setMenuItems writes into inventory.
        this.setMenuItems();

        playerMenuUtility.getOwner().openInventory(inventory);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
