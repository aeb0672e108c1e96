// Stand-in for org.bukkit.inventory.ItemFactory of the Spigot 1.20.4 API: only the members that
// the plug-in, bStats and the stand-in server call, in the real API's shape.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {
    ItemMeta getItemMeta(Material material);
}
