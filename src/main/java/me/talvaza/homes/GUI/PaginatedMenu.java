package me.talvaza.homes.GUI;

import me.talvaza.homes.Homes;
import me.talvaza.homes.utils.MessageUtils;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * A 54-slot menu with a border and previous / next buttons around 28 inner slots (10-16, 19-25,
 * 28-34 and 37-43), which addItem fills in order.
 */
public abstract class PaginatedMenu extends Menu {

    // Page shown, counted from 0.
    protected int page = 0;
    // The last list index reached while the page was built.
    protected int index = 0;

    public PaginatedMenu(PlayerMenuUtility playerMenuUtility) {
        super(playerMenuUtility);
    }

    public void addMenuBorder() {
        for (int slot = 0; slot < 54; slot++) {
            // Top and bottom rows, and the first and last column of the rows between.
            if (slot < 9 || slot >= 45 || slot % 9 == 0 || slot % 9 == 8) {
                inventory.setItem(slot, makeItem(Material.GRAY_STAINED_GLASS_PANE, " ", null));
            }
        }

        // The buttons carry "previous" and "next" under the same "homeID" key as the homes.
        inventory.setItem(48, makeItem(Material.ARROW, "&aPrevious", "previous"));
        inventory.setItem(50, makeItem(Material.ARROW, "&aNext", "next"));
    }

    private ItemStack makeItem(Material material, String displayName, String homeID) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(MessageUtils.translateColorCodes(displayName));
        // Border panes carry no key, so a click on them finds no homeID.
        if (homeID != null) {
            meta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING, homeID);
        }
        item.setItemMeta(meta);
        return item;
    }

    public int getMaxItemsPerPage() {
        // Four inner rows of seven slots. Thirty homes make a first page of 28 and a second page
        // of 2.
        return 28;
    }
}
