/*
 * Shows a one-row settings menu for a single home and applies the change the player picks.
 * setMenuItems places up to four action items, each switched on by config, plus a back arrow, and
 * tags each item's persistent data with an action type and, except the arrow, the home id.
 * handleMenu reads those tags back from the clicked item and switches on the type. Rename stores
 * the home id in homesAPI's map under the player and sends the insert-name prompts; location,
 * material and delete write through databaseUtils and answer with a success or error message and
 * an optional sound. Every action except BACK sets the click cooldown.
 */
package me.talvaza.homes.GUI.subguis;

import java.util.Arrays;

import me.talvaza.homes.GUI.Menu;
import me.talvaza.homes.GUI.PlayerMenuUtility;
import me.talvaza.homes.Homes;
import me.talvaza.homes.utils.MessageUtils;
import me.talvaza.homes.utils.databaseUtils;
import me.talvaza.homes.utils.homesAPI;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class SettingsGUI extends Menu {

    /**
     * Id of the home being edited, kept as a string. It is written into every action item and
     * parsed as an int for the material lookup.
     */
    private String homeID;
    /**
     * The field has the same name as its class, and a simple name resolves to the variable first,
     * so every databaseUtils call in this class goes through this instance.
     */
    private databaseUtils databaseUtils;

    /**
     * homeID must be a numeric string, because setMenuItems, LOCATION and DELETE pass it to
     * Integer.parseInt, which throws NumberFormatException otherwise.
     */
    public SettingsGUI(PlayerMenuUtility playerMenuUtility, String homeID) {
        super(playerMenuUtility);
        this.databaseUtils = new databaseUtils();
        this.homeID = homeID;
    }

    @Override
    public String getMenuName() {
        return MessageUtils.rawMessage("home_gui_settings");
    }

    @Override
    public int getSlots() {
        // One row of nine slots. Slots 0, 1, 2, 7 and 8 are used.
        return 9;
    }

    @Override
    public void handleMenu(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();

        ItemStack clickedItem = e.getCurrentItem();
        // A click on an empty slot has no item or meta to read.
        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;
        ItemMeta itemMeta = clickedItem.getItemMeta();

        PersistentDataContainer dataContainer = itemMeta.getPersistentDataContainer();
        // This local shadows the field and comes from the clicked item's tag. It is null for the
        // back arrow, which carries only a type tag.
        String homeID = dataContainer.get(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING);
        String type = dataContainer.get(new NamespacedKey(Homes.getCore(), "type"), PersistentDataType.STRING);

        // check click cooldown
        if (homesAPI.isClickCooldown(player)) {
            // The cooldown check comes before the switch, so a click made while the cooldown runs
            // only gets this message. That includes BACK.
            player.sendMessage(MessageUtils.prefixMessage("click_cooldown"));
            return;
        }


        // An item without this plugin's type tag gives null, so clicks on such items do nothing.
        if (type != null) {
            switch (type) {
                case "NAME":
                    // The map entry, keyed by the player, is the only link kept here between the
                    // insert-name prompt and this home.
                    homesAPI.getHomeIDMap().put(player, homeID);


                    player.closeInventory();
                    player.sendMessage(MessageUtils.prefixMessage("home_insert_name"));
                    player.sendMessage(MessageUtils.prefixMessage("home_insert_name_cancel"));
                    if (homesAPI.nameSoundEnabled()) {
                        // The configured name must match a Sound constant exactly, or
                        // Sound.valueOf throws IllegalArgumentException. The same holds for each
                        // sound below.
                        player.playSound(player.getLocation(), Sound.valueOf(homesAPI.nameSoundName()), homesAPI.nameSoundVolume(), homesAPI.nameSoundPitch());
                    }
                    homesAPI.setClickCooldown(player);
                    break;
                case "LOCATION":
                    // The menu closes before the world check, so the player leaves it whatever the
                    // outcome.
                    player.closeInventory();
                    // The world is checked first, so a home is never moved into a world where homes
                    // are not allowed.
                    if (homesAPI.enabledWorlds().contains(player.getWorld().getName())) {
                        // The id is parsed here, and the player object is handed over with it. A
                        // false return gets the error message.
                        if (databaseUtils.updateLocation(Integer.parseInt(homeID), player)) {
                            player.sendMessage(MessageUtils.prefixMessage("update_home_location_success"));
                            if (homesAPI.locationSoundEnabled()) {
                                player.playSound(player.getLocation(), Sound.valueOf(homesAPI.locationSoundName()), homesAPI.locationSoundVolume(), homesAPI.locationSoundPitch());
                            }
                        } else {
                            player.sendMessage(MessageUtils.prefixMessage("update_home_location_error"));
                        }
                    } else {
                        player.sendMessage(MessageUtils.prefixMessage("wrong_world"));
                    }
                    // The cooldown is set on success, on error and on a wrong world alike.
                    homesAPI.setClickCooldown(player);
                    break;
                case "MATERIAL":
                    // The stored material is whatever getItem returns for the clicking player's
                    // UUID. Unlike LOCATION and DELETE, the home id goes to updateMaterial as a
                    // string, not parsed.
                    String item = databaseUtils.getItem(player.getUniqueId());
                    if (databaseUtils.updateMaterial(homeID, item)) {
                        player.sendMessage(MessageUtils.prefixMessage("update_home_material_success"));
                        if (homesAPI.materialSoundEnabled()) {
                            player.playSound(player.getLocation(), Sound.valueOf(homesAPI.materialSoundName()), homesAPI.materialSoundVolume(), homesAPI.materialSoundPitch());
                        }
                    } else {
                        player.sendMessage(MessageUtils.prefixMessage("update_home_material_error"));
                    }
                    homesAPI.setClickCooldown(player);

                    // MATERIAL is the only action that opens the menu again instead of closing it,
                    // so the player stays in the settings screen.
                    super.open();
                    break;
                case "DELETE":
                    if (databaseUtils.deleteHome(Integer.parseInt(homeID))) {
                        player.sendMessage(MessageUtils.prefixMessage("home_deleted_success"));
                        if (homesAPI.deleteSoundEnabled()) {
                            player.playSound(player.getLocation(), Sound.valueOf(homesAPI.deleteSoundName()), homesAPI.deleteSoundVolume(), homesAPI.deleteSoundPitch());
                        }
                    } else {
                        player.sendMessage(MessageUtils.prefixMessage("home_deleted_error"));
                    }
                    // The menu closes whether or not the delete succeeded.
                    player.closeInventory();
                    homesAPI.setClickCooldown(player);
                    break;
                case "BACK":
                    // BACK builds a fresh homesGUI from the player's shared PlayerMenuUtility held
                    // by Homes, and sets no cooldown.
                    new homesGUI(Homes.getPlayerMenuUtility(player)).open();
                    break;
            }
        }
    }

    /**
     * Each enabled action has a fixed slot: name 0, location 1, material 2, delete 7. The back
     * arrow in 8 is always added. A disabled action leaves its slot empty, and the others do not
     * shift.
     */
    @Override
    public void setMenuItems() {

        if (homesAPI.nameEnabled()) {
            // The item type comes from a configured name, which must match a Material constant
            // exactly, or valueOf throws.
            ItemStack updateNameItem = new ItemStack(Material.valueOf(homesAPI.changeNameItem()));
            ItemMeta updateNameItemMeta = updateNameItem.getItemMeta();
            updateNameItemMeta.setDisplayName(MessageUtils.rawMessage("home_gui_settings_update_name"));

            // The homeID and type tags are all that handleMenu reads back. The display name and
            // lore are for the player only.
            updateNameItemMeta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING, homeID);
            updateNameItemMeta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "type"), PersistentDataType.STRING, "NAME");

            // The empty strings add a blank lore line above and below the text.
            updateNameItemMeta.setLore(Arrays.asList("",
                    MessageUtils.rawMessage("home_gui_settings_update_name_lore1"),
                    MessageUtils.rawMessage("home_gui_settings_update_name_lore2"),
                    MessageUtils.rawMessage("home_gui_settings_update_name_lore3"), ""));

            updateNameItem.setItemMeta(updateNameItemMeta);
            inventory.setItem(0, updateNameItem);
        }


        if (homesAPI.locationEnabled()) {
            ItemStack updateLocationItem = new ItemStack(Material.valueOf(homesAPI.changeLocationItem()));
            ItemMeta updateLocationItemMeta = updateLocationItem.getItemMeta();
            updateLocationItemMeta.setDisplayName(MessageUtils.rawMessage("home_gui_settings_update_location"));

            updateLocationItemMeta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING, homeID);
            updateLocationItemMeta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "type"), PersistentDataType.STRING, "LOCATION");

            updateLocationItemMeta.setLore(Arrays.asList("",
                    MessageUtils.rawMessage("home_gui_settings_update_location_lore1"),
                    MessageUtils.rawMessage("home_gui_settings_update_location_lore2"), ""));

            updateLocationItem.setItemMeta(updateLocationItemMeta);
            inventory.setItem(1, updateLocationItem);
        }

        if (homesAPI.materialEnabled()) {
            // Unlike the other actions, this icon is the home's own stored material, looked up by
            // its parsed id.
            ItemStack materialItem = new ItemStack(Material.valueOf(databaseUtils.homeMaterial(Integer.parseInt(homeID))));
            ItemMeta materialMeta = materialItem.getItemMeta();
            materialMeta.setDisplayName(MessageUtils.rawMessage("home_gui_settings_update_material"));

            materialMeta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING, homeID);
            materialMeta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "type"), PersistentDataType.STRING, "MATERIAL");

            materialMeta.setLore(Arrays.asList("",
                    MessageUtils.rawMessage("home_gui_settings_update_material_lore1"),
                    MessageUtils.rawMessage("home_gui_settings_update_material_lore2"), ""));

            materialItem.setItemMeta(materialMeta);
            inventory.setItem(2, materialItem);
        }

        if (homesAPI.deleteEnabled()) {
            ItemStack deleteItem = new ItemStack(Material.valueOf(homesAPI.deleteItem()));
            ItemMeta deleteMeta = deleteItem.getItemMeta();
            deleteMeta.setDisplayName(MessageUtils.rawMessage("home_gui_settings_delete"));

            deleteMeta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "homeID"), PersistentDataType.STRING, homeID);
            deleteMeta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "type"), PersistentDataType.STRING, "DELETE");

            deleteMeta.setLore(Arrays.asList("", MessageUtils.rawMessage("home_gui_settings_delete_lore1"), ""));

            deleteItem.setItemMeta(deleteMeta);
            inventory.setItem(7, deleteItem);
        }

        // The back arrow gets only the type tag, so handleMenu's homeID is null for it.
        ItemStack goBack = new ItemStack(Material.TIPPED_ARROW);
        ItemMeta goBackMeta = goBack.getItemMeta();

        goBackMeta.getPersistentDataContainer().set(new NamespacedKey(Homes.getCore(), "type"), PersistentDataType.STRING, "BACK");
        goBackMeta.setDisplayName(MessageUtils.rawMessage("home_gui_goBack"));

        goBack.setItemMeta(goBackMeta);
        inventory.setItem(8, goBack);
    }
}
