// Stand-in for org.bukkit.inventory.PlayerInventory of the Spigot 1.20.4 API: only the members that
// the plug-in, bStats and the stand-in server call, in the real API's shape.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
