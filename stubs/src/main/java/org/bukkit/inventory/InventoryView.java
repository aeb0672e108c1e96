// Stand-in for org.bukkit.inventory.InventoryView of the Spigot 1.20.4 API: only the members that
// the plug-in, bStats and the stand-in server call, in the real API's shape.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();

    public abstract HumanEntity getPlayer();
}
