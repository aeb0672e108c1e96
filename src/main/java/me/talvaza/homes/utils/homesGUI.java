/*
 * Builds the Bukkit chest menus that list a player's homes and the settings menu for one home. The
 * three list methods fetch home ids from databaseUtils and turn each id into an item. Each item
 * uses the home's stored material and name and is tagged with the id under the "homeID" persistent
 * key. They then open a 54-slot inventory for the viewer. openSettings builds a 9-slot row whose
 * buttons carry both the "homeID" tag and a "type" tag, so a clicked item alone identifies the
 * home and the action.
 */
package me.talvaza.homes.utils;

import com.zaxxer.hikari.HikariDataSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.talvaza.homes.ErrorLogger;
import me.talvaza.homes.Homes;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class homesGUI {

    /**
     * All home data is looked up through this helper by the numeric home id, parsed from the
     * string ids it returns.
     */
    private databaseUtils databaseUtils;
    /**
     * Receives a line for each home that cannot be shown, so one bad record does not stop a menu
     * from opening.
     */
    private final ErrorLogger errorLogger;

    public homesGUI(HikariDataSource dataSource) {
        this.databaseUtils = new databaseUtils(dataSource);
        this.errorLogger = new ErrorLogger(Homes.getCore());
    }

    /**
     * Shows the owner's homes returned by publicVisitHomeIds to the viewing player, with only the
     * visit hint and the optional price in each lore.
     */
    public void visits(Player player, Player owner) {
        // Six rows give 54 slots; addItem below fills the next free slot and its return value, the
        // items that did not fit, is not read.
        Inventory inventory = Bukkit.createInventory(player, 54, MessageUtils.rawMessage("visit_home_title"));

        List<String> homeIDs = databaseUtils.publicVisitHomeIds(owner.getUniqueId());
        for (String id : homeIDs) {
            try {
                // Material.valueOf throws IllegalArgumentException for an unknown name, and
                // Integer.parseInt throws NumberFormatException, a subclass of it, so both cases
                // land in the catch below and only this home is skipped.
                Material mat = Material.valueOf(databaseUtils.homeMaterial(Integer.parseInt(id)));
                ItemStack item = new ItemStack(mat);
                ItemMeta meta = item.getItemMeta();

                // getItemMeta is null for materials such as AIR, so such a home is left out
                // without any log entry.
                if (meta != null) {
                    PersistentDataContainer container = meta.getPersistentDataContainer();
                    // The id is stored as the same string the database returned; openSettings tags
                    // its buttons under this same key.
                    container.set(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING, id);

                    ArrayList<String> lore = new ArrayList<>();
                    lore.add(MessageUtils.rawMessage("visit_home_lore"));
                    // The price line is added only when the economy is on; "&b " colours the cost
                    // after the configured label.
                    if (homesAPI.useEconomy()) {
                        lore.add(MessageUtils.rawMessage("home_teleport_price") + MessageUtils.translateColorCodes("&b " + homesAPI.teleportCost()));
                    }

                    // The stored home name may contain & colour codes, which become formatting
                    // here.
                    meta.setDisplayName(MessageUtils.translateColorCodes(databaseUtils.homeName(Integer.parseInt(id))));
                    meta.setLore(lore);
                    item.setItemMeta(meta);
                    inventory.addItem(item);
                }

            } catch (IllegalArgumentException e) {
                // The viewer's name and the exception message are logged, then the loop goes on
                // with the next id.
                errorLogger.logError("Please contact Author ~ " + player.getName() + ": " + e.getMessage());
            }
        }
        // The menu opens even when no home could be shown, giving an empty inventory.
        player.openInventory(inventory);
    }

    /**
     * Same item layout as visits, but it lists every id from homeIDs for the owner rather than
     * only the public ones, under the admin title.
     */
    public void openHomesOther(Player player, Player owner) {
        Inventory inv = Bukkit.createInventory(player, 54, MessageUtils.rawMessage("gui_admin_player"));

        List<String> homeIDs = databaseUtils.homeIDs(owner.getUniqueId());
        for (String id : homeIDs) {
            try {
                Material mat = Material.valueOf(databaseUtils.homeMaterial(Integer.parseInt(id)));
                ItemStack item = new ItemStack(mat);
                ItemMeta meta = item.getItemMeta();

                if (meta != null) {
                    PersistentDataContainer container = meta.getPersistentDataContainer();
                    container.set(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING, id);

                    ArrayList<String> lore = new ArrayList<>();
                    lore.add(MessageUtils.rawMessage("visit_home_lore"));
                    if (homesAPI.useEconomy()) {
                        lore.add(MessageUtils.rawMessage("home_teleport_price") + MessageUtils.translateColorCodes("&b " + homesAPI.teleportCost()));
                    }

                    meta.setDisplayName(MessageUtils.translateColorCodes(databaseUtils.homeName(Integer.parseInt(id))));
                    meta.setLore(lore);
                    item.setItemMeta(meta);
                    inv.addItem(item);
                }

            } catch (IllegalArgumentException e) {
                errorLogger.logError("Please contact Author ~ " + player.getName() + ": " + e.getMessage());
            }
        }
        player.openInventory(inv);
    }


    /**
     * Lists the player's own homes with full lore: click hints, world and x, y, z, creation value
     * and the optional price.
     */
    public void openHomes(Player player) {
        Inventory inventory = Bukkit.createInventory(player, 54, MessageUtils.rawMessage("home_gui_title"));

        List<String> homeIDs = databaseUtils.homeIDs(player.getUniqueId());
        for (String id : homeIDs) {
            try {
                Material mat = Material.valueOf(databaseUtils.homeMaterial(Integer.parseInt(id)));
                ItemStack item = new ItemStack(mat);
                ItemMeta meta = item.getItemMeta();

                if (meta != null) {
                    PersistentDataContainer container = meta.getPersistentDataContainer();
                    container.set(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING, id);

                    ArrayList<String> lore = new ArrayList<>();
                    // The empty string and the single-space lines below act as blank spacer rows
                    // in the lore.
                    lore.add("");
                    lore.add(MessageUtils.rawMessage("home_gui_leftClick"));
                    // The right-click hint appears only when home updates are enabled.
                    if (homesAPI.updateHomeEnabled()) {
                        lore.add(MessageUtils.rawMessage("home_gui_rightClick"));
                    }
                    lore.add(" ");
                    lore.add(MessageUtils.rawMessage("home_gui_coordinates"));
                    // Each field is a separate databaseUtils call with the id parsed again, and
                    // each value is shown after the "&b " colour code.
                    lore.add(MessageUtils.rawMessage("home_gui_world") + MessageUtils.translateColorCodes("&b " + databaseUtils.homeWorld(Integer.parseInt(id))));
                    lore.add(MessageUtils.rawMessage("home_gui_x") + MessageUtils.translateColorCodes("&b " + databaseUtils.homeX(Integer.parseInt(id))));
                    lore.add(MessageUtils.rawMessage("home_gui_y") + MessageUtils.translateColorCodes("&b " + databaseUtils.homeY(Integer.parseInt(id))));
                    lore.add(MessageUtils.rawMessage("home_gui_z") + MessageUtils.translateColorCodes("&b " + databaseUtils.homeZ(Integer.parseInt(id))));
                    lore.add(" ");
                    lore.add(MessageUtils.rawMessage("home_gui_created") + MessageUtils.translateColorCodes("&b "+ databaseUtils.homeCreated(Integer.parseInt(id))));
                    if (homesAPI.useEconomy()) {
                        lore.add(MessageUtils.rawMessage("home_teleport_price") + MessageUtils.translateColorCodes("&b " + homesAPI.teleportCost()));
                    }

                    meta.setDisplayName(MessageUtils.translateColorCodes(databaseUtils.homeName(Integer.parseInt(id))));
                    meta.setLore(lore);
                    item.setItemMeta(meta);
                    inventory.addItem(item);
                }

            } catch (IllegalArgumentException e) {
                errorLogger.logError("Please contact Author ~ " + player.getName() + ": " + e.getMessage());
            }
        }

        player.openInventory(inventory);
    }

    /**
     * Builds one fixed row: name at slot 0, location 1, material 2, visits 3, delete 7, back 8; a
     * disabled option leaves its slot empty.
     */
    public void openSettings(Player player, String id) throws SQLException {
        Inventory inv = Bukkit.createInventory(player, 9, MessageUtils.rawMessage("home_gui_settings"));

        // Name Update
        if (homesAPI.nameEnabled()) {
            // Unlike the list views, an invalid material name from the config is not caught here
            // and the exception leaves the method.
            ItemStack item = new ItemStack(Material.valueOf(Homes.getCore().getConfig().getString("UpdateHome.changeName.item")));
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(MessageUtils.rawMessage("home_gui_settings_update_name"));
            meta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING, id);
            // The "type" value, here NAME, tells which setting this button changes, alongside the
            // home id it belongs to.
            meta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "type"), PersistentDataType.STRING, "NAME");
            meta.setLore(Arrays.asList("",
                                    MessageUtils.rawMessage("home_gui_settings_update_name_lore1"),
                                    MessageUtils.rawMessage("home_gui_settings_update_name_lore2"),
                                    MessageUtils.rawMessage("home_gui_settings_update_name_lore3"),
                    ""));
            item.setItemMeta(meta);
            inv.setItem(0, item);
        }

        // Location Update
        if (homesAPI.locationEnabled()) {
            ItemStack item = new ItemStack(Material.valueOf(Homes.getCore().getConfig().getString("UpdateHome.changeLocation.item")));
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(MessageUtils.rawMessage("home_gui_settings_update_location"));
            meta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING, id);
            meta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "type"), PersistentDataType.STRING, "LOCATION");
            meta.setLore(Arrays.asList("",
                    MessageUtils.rawMessage("home_gui_settings_update_location_lore1"),
                    MessageUtils.rawMessage("home_gui_settings_update_location_lore2"),
                    ""));
            item.setItemMeta(meta);
            inv.setItem(1, item);
        }

        // Display
        if (homesAPI.materialEnabled()) {
            // The button reuses the home's current material, so it previews the present display
            // item.
            ItemStack item = new ItemStack(Material.valueOf(databaseUtils.homeMaterial(Integer.parseInt(id))));
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(MessageUtils.rawMessage("home_gui_settings_update_material"));
            meta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING, id);
            meta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "type"), PersistentDataType.STRING, "MATERIAL");
            meta.setLore(Arrays.asList("",
                    MessageUtils.rawMessage("home_gui_settings_update_material_lore1"),
                    MessageUtils.rawMessage("home_gui_settings_update_material_lore2"),
                    ""));
            item.setItemMeta(meta);
            inv.setItem(2, item);
        }

        // Visits
        if (homesAPI.visitsEnabled()) {
            String status = MessageUtils.translateColorCodes("&cClosed");
            // Only a status of exactly 1 shows Open; any other value shows Closed.
            if (databaseUtils.getVisitStatus(Integer.parseInt(id)) == 1) {
                status = MessageUtils.translateColorCodes("&aOpen");
            }

            ItemStack item = new ItemStack(Material.valueOf(Homes.getCore().getConfig().getString("UpdateHome.Visits.item")));
            ItemMeta meta = item.getItemMeta();
            // The coloured status is appended to the label rather than placed in the lore.
            meta.setDisplayName(MessageUtils.rawMessage("home_gui_settings_visit") + status);
            meta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING, id);
            meta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "type"), PersistentDataType.STRING, "VISIT");
            item.setItemMeta(meta);
            inv.setItem(3, item);
        }

        // Delete
        if (homesAPI.deleteEnabled()) {
            ItemStack item = new ItemStack(Material.valueOf(Homes.getCore().getConfig().getString("UpdateHome.Delete.item")));
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(MessageUtils.rawMessage("home_gui_settings_delete"));
            meta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING, id);
            meta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "type"), PersistentDataType.STRING, "DELETE");
            meta.setLore(Arrays.asList("",
                    MessageUtils.rawMessage("home_gui_settings_delete_lore1"),
                    ""));
            item.setItemMeta(meta);
            // Slot 7 keeps delete apart from the editing buttons, with slots 4 to 6 left empty.
            inv.setItem(7, item);
        }

        // Back Button
        ItemStack item = new ItemStack(Material.TIPPED_ARROW);
        ItemMeta meta = item.getItemMeta();
        // The back button carries only the BACK type and no homeID tag, since it is not tied to
        // one home.
        meta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "type"), PersistentDataType.STRING, "BACK");
        meta.setDisplayName(MessageUtils.rawMessage("home_gui_goBack"));
        item.setItemMeta(meta);
        inv.setItem(8, item);

        // Opening this inventory replaces the list menu the player had open.
        player.openInventory(inv);
    }
}
