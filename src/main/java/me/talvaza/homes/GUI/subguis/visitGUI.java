/*
 * Shows a target player's public homes as a paginated 54-slot chest menu and teleports the viewer
 * to the home they click. setMenuItems reads the target's public home ids, builds one item per id
 * on the current page, and stores that id in the item's persistent data under "homeID". handleMenu
 * reads the tag back: a numeric id teleports, while "next" and "previous" change the page and
 * reopen the menu. Both methods share the inherited page and index fields, so the next-page check
 * depends on the index left by the last setMenuItems run.
 */
package me.talvaza.homes.GUI.subguis;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.talvaza.homes.GUI.PaginatedMenu;
import me.talvaza.homes.GUI.PlayerMenuUtility;
import me.talvaza.homes.Homes;
import me.talvaza.homes.utils.MessageUtils;
import me.talvaza.homes.utils.databaseUtils;
import me.talvaza.homes.utils.homesAPI;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class visitGUI extends PaginatedMenu {

    private databaseUtils databaseUtils;
    private homesAPI homeAPI;

    public visitGUI(PlayerMenuUtility playerMenuUtility) {
        super(playerMenuUtility);
        this.homeAPI = new homesAPI();
        this.databaseUtils = new databaseUtils();
    }

    @Override
    public String getMenuName() {
        return MessageUtils.rawMessage("visit_home_title");
    }

    @Override
    public int getSlots() {
        return 54;
    }

    @Override
    public void handleMenu(InventoryClickEvent e) throws SQLException {
        // The list is fetched again on each click and is used only as the bound for the next-page
        // check.
        List<String> totalHomes = this.databaseUtils.publicVisitHomeIds(this.playerMenuUtility.getTarget());
        Player p = (Player) e.getWhoClicked();

        ItemStack item = e.getCurrentItem();
        if (item == null || item.getType() == Material.AIR) {
            return;
        }
        ItemMeta meta = item.getItemMeta();
        PersistentDataContainer c = meta.getPersistentDataContainer();
        // Items without this tag, such as border filler, carry no id, so clicking them does
        // nothing.
        String homeID = c.get(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING);
        if (homeID == null) {
            return;
        }
        // Only plain left and right clicks act; shift, middle and other click types fall through.
        switch (e.getClick()) {
            case LEFT:
            case RIGHT:
                if (this.homeAPI.isNumeric(homeID)) {
                    this.homeAPI.handleTeleport(p, homeID);
                    // The menu is closed after the teleport call so it doesn't stay open at the
                    // new location.
                    p.closeInventory();
                    return;
                }
                if (homeID.equalsIgnoreCase("next")) {
                    // index is the last position set by setMenuItems; with 28 per page, a full
                    // page 0 leaves index 27, so next opens page 1 only if the list has at least
                    // 29 ids.
                    if (this.index + 1 < totalHomes.size()) {
                        this.page = this.page + 1;
                        super.open();
                    }
                } else if (homeID.equalsIgnoreCase("previous")) {
                    // Page 0 is the first page, so previous does nothing there.
                    if (this.page == 0) {
                        return;
                    }
                    this.page = this.page - 1;
                    super.open();
                }
                break;
        }
    }

    @Override
    public void setMenuItems() {
        // The border goes in first so the home items added below fill the slots it leaves free.
        addMenuBorder();

        final Player owner = this.playerMenuUtility.getOwner();

        // Safety check just in case
        UUID searchTarget = this.playerMenuUtility.getTarget();
        if (searchTarget == null) {
            owner.sendMessage(MessageUtils.prefixMessage("player_dont_exists"));
            return;
        }

        // Ids are numeric strings, and each one is parsed again for the material and name lookups.
        List<String> homeIDs = this.databaseUtils.publicVisitHomeIds(searchTarget);


        // Only the public homes of the current page are added, 28 to a page.
        for (int i = 0; i < getMaxItemsPerPage(); i++) {
            // Example: on page 2 with 28 per page, i = 5 reads homeIDs[61]; once index passes the
            // end of the list, the page is done.
            this.index = getMaxItemsPerPage() * this.page + i;
            if (this.index >= homeIDs.size()) return;
            String listing = homeIDs.get(this.index);
            try {
                // The stored material name must match a Material constant, otherwise valueOf
                // throws.
                Material material = Material.valueOf(this.databaseUtils.homeMaterial(Integer.parseInt(listing)));
                ItemStack item = new ItemStack(material);
                ItemMeta meta = item.getItemMeta();
                if (meta != null) {
                    PersistentDataContainer c = meta.getPersistentDataContainer();
                    NamespacedKey key = new NamespacedKey(Homes.getCore(), "homeID");
                    // handleMenu reads this tag back to find the clicked home.
                    c.set(key, PersistentDataType.STRING, listing);

                    List<String> lore = new ArrayList<>();

                    // Add click options to lore
                    lore.add(MessageUtils.rawMessage("visit_home_lore"));
                    if (this.homeAPI.useEconomy())
                        lore.add(MessageUtils.rawMessage("home_teleport_price") +
                                MessageUtils.translateColorCodes("&b " + this.homeAPI.teleportCost()));

                    meta.setDisplayName(MessageUtils.translateColorCodes(this.databaseUtils.homeName(Integer.parseInt(listing))));
                    meta.setLore(lore);
                    item.setItemMeta(meta);

                    this.inventory.addItem(item);
                }
            } catch (IllegalArgumentException e) {
                // Catches both an unknown material name and a non-numeric id, since
                // NumberFormatException extends IllegalArgumentException; that home is logged and
                // skipped while the loop goes on.
                Homes.getCore().getLogger().info("Please contact Author ~ " + this.playerMenuUtility.getOwner().getName() + ": " + e.getMessage());
            }
        }
    }
}
