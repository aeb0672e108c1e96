// Stand-in for org.bukkit.inventory.ItemStack of the Spigot 1.20.4 API: only the members that
// the plug-in, bStats and the stand-in server call, in the real API's shape.
package org.bukkit.inventory;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        // Amount is ignored here; Spigot stores it.
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /**
     * Null for AIR, which holds no meta.
     */
    public ItemMeta getItemMeta() {
        return meta != null ? meta : Bukkit.getItemFactory().getItemMeta(type);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta;
        return true;
    }
}
