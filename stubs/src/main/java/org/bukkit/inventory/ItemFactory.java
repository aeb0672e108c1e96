// Stand-in for the Spigot 1.20.4 API (org.bukkit.inventory.ItemFactory): only the members that the plug-in, bStats and the
// stand-in server call, in the real API's shape.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {
    ItemMeta getItemMeta(Material material);
}
