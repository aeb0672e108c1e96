/*
 * Builds and runs a 54-slot paginated menu listing the homes of the menu owner. setMenuItems draws
 * the border, reads the owner's home ids from the database and tags each home item with its id
 * under the "homeID" key. handleMenu reads that tag back on click. A left click on a numeric id
 * teleports, and a right click opens the settings menu. The tags "next" and "previous" turn the
 * page. The inherited page and index fields are shared, so the index left by the last setMenuItems
 * run decides whether a next page exists.
 */
package me.talvaza.homes.GUI.subguis;

import com.zaxxer.hikari.HikariDataSource;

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

public class homesGUI extends PaginatedMenu {

    private databaseUtils databaseUtils;
    private homesAPI api;

    HikariDataSource dataSource;

    public homesGUI(PlayerMenuUtility playerMenuUtility) {
        super(playerMenuUtility);
        dataSource = Homes.getDataSource();
        databaseUtils = new databaseUtils();
        api = new homesAPI();
    }

    @Override
    public String getMenuName() {
        return MessageUtils.rawMessage("home_gui_title");
    }

    @Override
    public int getSlots() {
        // Six rows of nine slots.
        return 54;
    }


    @Override
    public void handleMenu(InventoryClickEvent e) {

        final Player player = (Player) e.getWhoClicked();

        // Clicking an empty slot does nothing
        if (e.getCurrentItem() == null) {
            return;
        }

        // If player tries to click inventory shift-click event will be cancelled.
        if (e.getClick().isShiftClick()) {
            // Shift-clicks are cancelled before any tag is read, so they never teleport or page.
            e.setCancelled(true);
            return;
        }

        ItemStack clickedItem = e.getCurrentItem();
        if (clickedItem.getType() == Material.AIR) {
            return;
        }


        ItemMeta itemMeta = clickedItem.getItemMeta();
        PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();

        // The key must match the one written in setMenuItems. Items without it, such as plain
        // decoration, leave the lookup null and are ignored below.
        String homeID = dataContainer.get(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING);

        if (homeID == null) {
            return;
        }



        // The owner's home ids, which tell whether a next page exists.
        List<String> homeIDs = databaseUtils.homeIDs(playerMenuUtility.getOwner().getUniqueId());


        switch(e.getClick()) {
            case LEFT:
                //Check if the cooldowns are enabled and if the player's cooldown is met
                if (api.isNumeric(homeID)) {
                    if (api.cooldownEnabled()) {
                        // The cooldown is checked before teleporting. A player still on cooldown
                        // gets a message, and the click is cancelled with the menu left open.
                        if (api.checkHasCooldown(player)) {
                            player.sendMessage(MessageUtils.prefixMessage("teleport_cooldown"));
                            e.setCancelled(true);
                            return;
                        }
                    }

                    api.handleTeleport(player, homeID);
                    player.closeInventory();

                    // The cooldown starts only after the teleport call and is skipped for holders
                    // of the bypass permission.
                    if (api.cooldownEnabled()) {
                        if (!player.hasPermission(api.bypassCooldownPermission())) {
                            api.setCooldown(player);
                        }
                    }

                } else if (homeID.equalsIgnoreCase("next")) {
                    // The index here is the last value setMenuItems wrote. With 28 items per page
                    // and 10 homes, the loop stops at index 10, and 11 < 10 fails, so the page
                    // stays. With 40 homes, page 0 ends at index 27, and 28 < 40 holds, so the
                    // menu advances.
                    if (index + 1 < homeIDs.size()) {
                        page = page + 1;
                        super.open();
                    }
                } else if (homeID.equalsIgnoreCase("previous")) {
                    // Page 0 is the floor, so "previous" does nothing there.
                    if (page != 0) {
                        page = page - 1;
                        super.open();
                    }
                }
                break;

            case RIGHT:
                // Right clicks use the same numeric and navigation split as left clicks. Paging
                // behaves identically for both buttons.
                if (api.isNumeric(homeID)) {
                    // Update home option comes from RIGHT click
                    // Opens the settings menu for the clicked home with the clicker's menu
                    // utility, not this menu's owner.
                    new SettingsGUI(Homes.getPlayerMenuUtility(player), homeID).open();

                } else if (homeID.equalsIgnoreCase("next")) {
                    if (index + 1 < homeIDs.size()) {
                        page = page + 1;
                        super.open();
                    }
                } else if (homeID.equalsIgnoreCase("previous")) {
                    if (page != 0) {
                        page = page - 1;
                        super.open();
                    }
                }
                break;
        }

    }



    // Set the menu items inside of the GUI 
    @Override
    public void setMenuItems() {

        // The border goes in first, so addItem below fills only the slots it leaves empty.
        addMenuBorder();

        List<String> homeIDs = databaseUtils.homeIDs(playerMenuUtility.getOwner().getUniqueId());


        // Check to see if the user has custom made homes
        if (homeIDs == null || homeIDs.isEmpty()) {
            // An owner with no homes sees only the border.
            return;
        }

        // Loop through the homes shown on the current page
        for (int i = 0; i < getMaxItemsPerPage(); i++) {
            // The absolute position in the owner's list is the page times items per page, plus the
            // slot offset. For example, page 2, slot 0 starts at twice the page size.
            index = getMaxItemsPerPage() * page + i;
            // Stopping at the end of the list leaves index equal to the list size, which the
            // "next" check relies on.
            if (index >= homeIDs.size()) return;
            if (homeIDs.get(index) != null) {

                String homeID = homeIDs.get(index);

                // If the player's configured item matches a material
                try {
                    // Material.valueOf throws IllegalArgumentException for an unknown name, and
                    // Integer.parseInt throws NumberFormatException, a subclass of it. Both land
                    // in the catch below, which skips only that home.
                    Material homeMaterial = Material.valueOf(databaseUtils.homeMaterial(Integer.parseInt(homeID)));
                    ItemStack homeItem = new ItemStack(homeMaterial);
                    ItemMeta homeMeta = homeItem.getItemMeta();

                    // Only items that have meta can carry the home id
                    if (homeMeta != null) {

                        PersistentDataContainer dataContainer = homeMeta.getPersistentDataContainer();
                        // The id is stored as a string so handleMenu can read it with the same key
                        // and type.
                        dataContainer.set(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING, homeID);

                        ArrayList<String> lore = new ArrayList<>();
                        lore.add("");
                        lore.add(MessageUtils.rawMessage("home_gui_leftClick"));


                        // The right-click hint is added only when home updating is enabled.
                        if (api.updateHomeEnabled())
                            lore.add(MessageUtils.rawMessage("home_gui_rightClick"));

                        lore.add(" ");
                        lore.add(MessageUtils.rawMessage("home_gui_coordinates"));
                        lore.add(MessageUtils.rawMessage("home_gui_world") + MessageUtils.translateColorCodes("&b " + databaseUtils.homeWorld(Integer.parseInt(homeID))));
                        lore.add(MessageUtils.rawMessage("home_gui_x") + MessageUtils.translateColorCodes("&b " + databaseUtils.homeX(Integer.parseInt(homeID))));
                        lore.add(MessageUtils.rawMessage("home_gui_y") + MessageUtils.translateColorCodes("&b " + databaseUtils.homeY(Integer.parseInt(homeID))));
                        lore.add(MessageUtils.rawMessage("home_gui_z") + MessageUtils.translateColorCodes("&b " + databaseUtils.homeZ(Integer.parseInt(homeID))));
                        lore.add(" ");
                        lore.add(MessageUtils.rawMessage("home_gui_created") + MessageUtils.translateColorCodes("&b " + databaseUtils.homeCreated(Integer.parseInt(homeID))));

                        // The teleport price line appears only when the economy option is on.
                        if (api.useEconomy())
                            lore.add(MessageUtils.rawMessage("home_teleport_price") + MessageUtils.translateColorCodes("&b " + api.teleportCost()));

                        // The stored home name is colour-translated before becoming the item name.
                        homeMeta.setDisplayName(MessageUtils.translateColorCodes(databaseUtils.homeName(Integer.parseInt(homeID))));
                        homeMeta.setLore(lore);
                        homeItem.setItemMeta(homeMeta);
                        // addItem puts the home in the first free slot, so homes appear in list
                        // order after the border.
                        inventory.addItem(homeItem); // Add home item to the menu
                    }

                } catch (IllegalArgumentException e) {
                    // If no material was found
                    Homes.getCore().getLogger().info("Please contact Author ~ " + playerMenuUtility.getOwner().getName() + ": " + e.getMessage());
                }
            }
        }
    }
}
