/*
 * Paginated menu that lists the homes of the UUID stored as target in the viewer's
 * PlayerMenuUtility. setMenuItems draws the border, then adds one item per home id on the current
 * page, tagged with that id. handleMenu reads the tag back. With a numeric tag, a left-click
 * teleports through homesAPI and a right-click opens SettingsGUI for that home. The tags "next"
 * and "previous" turn the page instead. Page state lives in the inherited page and index fields,
 * and the index left by the last draw decides whether "next" can move on.
 */
package me.talvaza.homes.GUI.subguis;

import java.util.ArrayList;
import java.util.List;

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

public class editGUI extends PaginatedMenu {

    private databaseUtils databaseUtils;
    /**
     * This instance is used only for handleTeleport. Every other homesAPI call here is static.
     */
    private homesAPI api = new homesAPI();

    public editGUI(PlayerMenuUtility playerMenuUtility) {
        super(playerMenuUtility);
        this.databaseUtils = new databaseUtils();
    }

    @Override
    public String getMenuName() {
        return MessageUtils.rawMessage("gui_admin_player");
    }

    @Override
    public int getSlots() {
        // Six rows of nine, 54 slots.
        return 6 * 9;
    }

    @Override
    public void handleMenu(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();

        // The cooldown check runs before anything else, so even a click on an empty slot gets the
        // message while it lasts.
        if (homesAPI.isClickCooldown(player)) {
            player.sendMessage(MessageUtils.prefixMessage("click_cooldown"));
            return;
        }

        if (e.getCurrentItem() == null) return;

        // Shift-clicks are cancelled and ignored. The switch below acts only on plain LEFT and
        // RIGHT, and any other click type does nothing.
        if (e.getClick().isShiftClick()) {
            e.setCancelled(true);
            return;
        }

        ItemStack clickedItem = e.getCurrentItem();

        if (clickedItem.getType() == Material.AIR) return;

        ItemMeta itemMeta = clickedItem.getItemMeta();

        PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
        String homeID = dataContainer.get(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING);

        // Items without a homeID tag are ignored.
        if (homeID == null) return;

        // The target's home list is fetched again on every click, to check the page bounds for
        // "next".
        List<String> homeIDs = databaseUtils.homeIDs(playerMenuUtility.getTarget());

        switch (e.getClick()) {
            case LEFT:
                if (homesAPI.isNumeric(homeID)) {


                    // check if cooldown is enabled
                    if (homesAPI.cooldownEnabled()) {
                        // When teleport cooldowns are on and this player still has one, the click
                        // is cancelled and no teleport happens.
                        if (homesAPI.checkHasCooldown(player)) {
                            player.sendMessage(MessageUtils.prefixMessage("teleport_cooldown"));
                            e.setCancelled(true);
                            return;
                        }
                    }
                    api.handleTeleport(player, homeID);

                    player.closeInventory();
                    // set cooldown
                    if (homesAPI.cooldownEnabled()) {
                        // The cooldown is recorded after the teleport, unless the player holds the
                        // bypass permission.
                        if (!player.hasPermission(homesAPI.bypassCooldownPermission())) {
                            homesAPI.setCooldown(player);
                        }
                    }
                } else {
                    if (homeID.equalsIgnoreCase("next")) {
                        // index is the last position setMenuItems reached. Take 10 items per page
                        // and page 0. With 12 homes, index ends at 9, and 10 < 12, so the page
                        // advances. With exactly 10 homes, 10 >= 10, so it stays.
                        if (!((index + 1) >= homeIDs.size())) {
                            super.page = super.page + 1;
                            super.open();
                        }
                    } else if (homeID.equalsIgnoreCase("previous")) {
                        // "previous" does nothing on the first page, so page never goes below
                        // zero.
                        if (page != 0) {
                            page = page - 1;
                            super.open();
                        }
                    }
                }
                break;
            case RIGHT:
                if (homesAPI.isNumeric(homeID)) {
                    // SettingsGUI gets the utility Homes keeps for the clicking player, not this
                    // menu's own.
                    new SettingsGUI(Homes.getPlayerMenuUtility(player), homeID).open();
                } else {
                    if (homeID.equalsIgnoreCase("next")) {
                        if (!((index + 1) >= homeIDs.size())) {
                            super.page = super.page + 1;
                            super.open();
                        }
                    } else if (homeID.equalsIgnoreCase("previous")) {
                        if (page != 0) {
                            page = page - 1;
                            super.open();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void setMenuItems() {
        addMenuBorder();

        List<String> homeIDs = databaseUtils.homeIDs(playerMenuUtility.getTarget());
        // Page p covers positions maxPerPage*p up to maxPerPage*p + maxPerPage - 1 of the list.
        for (int i = 0; i < getMaxItemsPerPage(); i++) {
            // Global position of this slot; the loop stops at the end of the list.
            index = getMaxItemsPerPage() * page + i;
            if (index >= homeIDs.size()) return;
            String homeID = homeIDs.get(index);
            try {
                // NumberFormatException is an IllegalArgumentException, so a non-numeric id is
                // also caught below, like an unknown material name. That home is skipped and
                // logged, and the rest still draw.
                Material homeMaterial = Material.valueOf(databaseUtils.homeMaterial(Integer.parseInt(homeID)));
                ItemStack homeItem = new ItemStack(homeMaterial);
                ItemMeta homeMeta = homeItem.getItemMeta();

                // An item with no meta, as for AIR, is left out.
                if (homeMeta != null) {
                    PersistentDataContainer dataContainer = homeMeta.getPersistentDataContainer();
                    dataContainer.set(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING, homeID);

                    // create new ArrayList to store lore
                    ArrayList<String> lore = new ArrayList<>();

                    // add the desired string to the lore
                    lore.add(MessageUtils.rawMessage("visit_home_lore"));

                    if (homesAPI.useEconomy()) {
                        // The price line depends on the economy config flag, not on whether Vault
                        // was found.
                        String homePrice = MessageUtils.rawMessage("home_teleport_price") + MessageUtils.translateColorCodes("&b " + homesAPI.teleportCost());

                        // add lore to item
                        lore.add(homePrice);
                    }

                    homeMeta.setDisplayName(MessageUtils.translateColorCodes(databaseUtils.homeName(Integer.parseInt(homeID))));
                    homeMeta.setLore(lore);


                    homeItem.setItemMeta(homeMeta);
                    // addItem fills the first empty slot, so homes take the slots the border left
                    // free, in list order.
                    inventory.addItem(homeItem);
                }


            } catch (IllegalArgumentException e) {
                // The log line carries the menu owner's name and the exception message.
                Homes.getCore().getLogger().info("Please contact Author ~ " + playerMenuUtility.getOwner().getName() + ": " + e.getMessage());
            }
        }
    }
}
