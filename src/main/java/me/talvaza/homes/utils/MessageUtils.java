/*
 * Keeps the plugin's messages.yml as a static FileConfiguration and turns message keys into chat
 * text. setup locates or creates the file in the plugin's data folder and loads it; it must run
 * before get, save, reload or any message lookup, since file and messageFile stay null until then.
 * addDefaults registers fallback texts in memory, so getString returns them for keys the file
 * lacks. getPrefix, rawMessage and prefixMessage look keys up and pass the text through
 * translateColorCodes, which converts both legacy &x codes and &#rrggbb hex colours.
 */
package me.talvaza.homes.utils;

import java.io.File;
import java.io.IOException;

import me.talvaza.homes.Homes;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageUtils {
    /**
     * Set by setup and reused by save and reload, so both depend on setup having run first.
     */
    private static File file;
    private static FileConfiguration messageFile;

    /**
     * Format pattern: with "&" it becomes a lookbehind-or-lookahead regex that splits around each
     * & while keeping the & as its own element, e.g. "&aHi &lX" splits into [&, "aHi ", &, lX].
     */
    public static final String WITH_DELIMITER = "((?<=%1$s)|(?=%1$s))";

    /**
     * Configurable Messages
     */
    // Setup Message
    public static void setup() {
        // The data folder is taken from the plugin registered under the name "homes"; the file
        // name is fixed.
        file = new File(Bukkit.getServer().getPluginManager().getPlugin("homes").getDataFolder(), "messages.yml");

        if (!file.exists()) {
            try {
                // Creates an empty file; the default texts are registered only in memory, by
                // addDefaults.
                file.createNewFile();

            } catch (IOException ex) {
                // A failure is logged and setup still goes on to load the file.
                Homes.getCore().getLogger().severe("Unable to create messages.yml: " + ex.getMessage());
            }
        }

        // An empty file yields an empty configuration, so lookups then rely entirely on registered
        // defaults.
        messageFile = YamlConfiguration.loadConfiguration(file);
    }

    // Get Message
    public static FileConfiguration get() {
        return messageFile;
    }

    // Save Message
    public static void save() {
        try {
            // Writes the current in-memory values; defaults are written only if the
            // configuration's copyDefaults option is on, which this class never sets.
            messageFile.save(file);
        } catch (IOException e) {
            // A failed save is logged without the exception detail, and the in-memory values are
            // kept.
            Bukkit.getServer().getLogger().info("Couldn't save file");
        }
    }

    // Reload Message
    public static void reload() {
        // loadConfiguration returns a new object, so defaults registered by addDefaults on the old
        // one are gone until addDefaults runs again.
        messageFile = YamlConfiguration.loadConfiguration(file);
    }

    // Add translations if they don't exist
    public static void addDefaults() {
        //General
        get().addDefault("plugin_prefix", "&8[&eHomes&8]");
        get().addDefault("need_permission", "&cYou do not have permission to issue this command.");
        get().addDefault("click_cooldown", "&cPlease wait a few seconds before using this again.");
        get().addDefault("wrong_world", "&cSorry, you cannot create any homes in this world");
        get().addDefault("need_homes", "&cYou have no homes yet. Use &a/home set <name>&c to create a new home.");
        get().addDefault("something_went_wrong", "&cWhops.. something went wrong.");
        get().addDefault("home_doesnt_exists", "&cSorry, could not find that home.");

        //Wrong Syntaxes
        get().addDefault("wrong_syntax_visit", "&cWrong Syntax: &a/home <visit> <name>");
        get().addDefault("wrong_syntax_admin", "&cWrong Syntax: &a/home - /set home <name> - /home <name>");
        get().addDefault("wrong_syntax_purge", "&cWrong Syntax: &a/home purge <player>");
        get().addDefault("wrong_syntax_set", "&cWrong Syntax: &a/home set <name>");
        get().addDefault("wrong_syntax_edit", "&cWrong Syntax: &a/home edit <player>");

        //Update Home
        get().addDefault("update_home_name_cancel", "&cYou canceled changing the home name.");
        get().addDefault("update_home_name_length", "&cSorry, that name is too long.");
        get().addDefault("update_home_name_success", "&aHome name has been updated to %home_name%");
        get().addDefault("update_home_location_success", "&aHome location has been updated.");
        get().addDefault("update_home_location_error", "&cCould not update home location.");
        get().addDefault("update_home_material_success", "&aHome material has been changed.");
        get().addDefault("update_home_material_error", "&cHome material could not be changed.");
        get().addDefault("update_home_visit", "&aThe home is now %status%");

        //Visit Home
        get().addDefault("error_world_exists", "&cSorry, can't find the world.");
        get().addDefault("no_visitable_homes", "&cSorry, %target%'s homes are private.");
        get().addDefault("visit_home_title", "&bSelect home to visit");
        get().addDefault("visit_home_banned", "&cYou have been banned from visiting this player.");
        get().addDefault("home_gui_title_players", "&bSelect player to visit");
        get().addDefault("visit_home_lore", "&aClick to visit this home.");
        get().addDefault("visit_yourself", "&cYou can't visit yourself.");
        get().addDefault("blacklisted_name", "&cSorry you can't use that name.");
        get().addDefault("gui_admin_player", "&cSelect home to browse");
        get().addDefault("wrong_server", "&cYou can't access a home on a different server, right now.");

        get().addDefault("visit_home_status_title", "&bToggle visit home.");

        //Purge
        get().addDefault("purged_player", "&cYou purged: ");

        //Set Home
        get().addDefault("home_exists", "&cYou already have a home named that.");
        get().addDefault("home_max", "&cYou can't create any more homes.");
        get().addDefault("home_set_success", "&cYou successfully created a new home called &a%home_name%");
        get().addDefault("home_set_error", "&cCould not create a new home.");

        //Home on Death
        get().addDefault("home_set_death", "&cYou died, but a home was created in /home");
        get().addDefault("home_set_death_max", "&cWe tried to create a home when you died, but you have capped out at max homes");

        // General GUI
        get().addDefault("teleport_countdown", "&aTeleporting in &e%seconds%&a seconds.");
        get().addDefault("teleport_cooldown", "You have cooldown, and cannot teleport home yet.");
        get().addDefault("teleport_home_title", "&cWooosh");
        get().addDefault("cant_locate_home", "&cCan't find any of &a%player%'s&c homes.");
        get().addDefault("teleport_home_subtitle", "&aWelcome home champion");
        get().addDefault("teleport_moved", "&cTeleport event canceled. You moved.");

        //Update Home
        get().addDefault("home_insert_name", "&aPlease enter a name in chat to change name");
        get().addDefault("home_insert_name_cancel", "&awrite &e'cancel' &ato cancel name change.");
        get().addDefault("home_deleted_success", "&cHome has been deleted.");
        get().addDefault("home_deleted_error", "&cCould not delete home.");
        get().addDefault("player_dont_exists", "&cCannot find that player.");

        //Option to insert money required to teleport homes.
        get().addDefault("home_teleport_price", "&cTeleport price:");
        get().addDefault("home_teleport_broke", "&cYou cannot afford to teleport.");
        get().addDefault("home_teleport_paid", "&aYou got charged %cost% for the teleport.");

        //Home GUI
        get().addDefault("home_gui_title", "&bSelect &eHome");
        get().addDefault("home_gui_leftClick", "&a<--- &dLeft Click &eTo Teleport");
        get().addDefault("home_gui_rightClick", "&a---> &dRight Click &eFor Home Settings");
        get().addDefault("home_gui_coordinates", "&aCoordinates:");
        get().addDefault("home_gui_world", "&aWorld:");
        get().addDefault("home_gui_x", "&aX:");
        get().addDefault("home_gui_y", "&aY:");
        get().addDefault("home_gui_z", "&aZ:");
        get().addDefault("home_gui_created", "&aCreated:");

        // Home Settings
        get().addDefault("home_gui_settings", "&bSelect &eSettings");
        get().addDefault("home_gui_settings_update_name", "&dSet New Home Name");
        get().addDefault("home_gui_settings_update_name_lore1", "&dClick and follow the");
        get().addDefault("home_gui_settings_update_name_lore2", "&dInstructions that are");
        get().addDefault("home_gui_settings_update_name_lore3", "&dProvided in chat.");

        get().addDefault("home_gui_settings_update_location", "&eUpdate Location");
        get().addDefault("home_gui_settings_update_location_lore1", "&dClick to set your current location");
        get().addDefault("home_gui_settings_update_location_lore2", "&dAs the new home location.");

        get().addDefault("home_gui_settings_update_material", "&aSet New Material");
        get().addDefault("home_gui_settings_update_material_lore1", "&dClick to change the item");
        get().addDefault("home_gui_settings_update_material_lore2", "&dIn your hand as the new home item.");

        get().addDefault("home_gui_settings_delete", "&cDelete home");
        get().addDefault("home_gui_settings_delete_lore1", "&c&lWarning: &cthis cannot be undone.");

        //General
        get().addDefault("home_gui_goBack", "&cGo back");
        get().addDefault("home_gui_close", "&cClose Menu");
        get().addDefault("home_gui_admin", "&bSelect Player's &eHome");

    }


    /**
     * Utilities
     * - Below are utilities for getting and construct messages
     */
    // Get Prefix
    public static String getPrefix() {
        // rawMessage already translates the prefix; the second pass only handles the appended
        // "&r", which resets formatting so the message after the space doesn't inherit the prefix
        // colours. "&8[&eHomes&8]" becomes "§8[§eHomes§8]§r ".
        return translateColorCodes(rawMessage("plugin_prefix") + "&r ");
    }

    // Get message without prefix
    public static String rawMessage(String path) {
        // The key must have a value or a registered default; a null from getString would reach
        // text.split in translateColorCodes.
        return translateColorCodes(get().getString(path));
    }

    // Get message with prefix
    public static String prefixMessage(String path) {
        // Prefix and message are translated separately and concatenated; callers fill placeholders
        // such as %home_name% or %player% in the result afterwards.
        return getPrefix() + translateColorCodes(get().getString(path));
    }

    // Translate color codes of a given message, without adding the prefix
    public static String noPrefixMessage(String message) {
        return translateColorCodes(message);
    }

    // Translate Color codes
    public static String translateColorCodes(String text) {
        // texts alternates "&" marker elements with the text that follows them, as in the
        // WITH_DELIMITER example; text before the first & comes first.
        String[] texts = text.split(String.format(WITH_DELIMITER, "&"));
        StringBuilder finalText = new StringBuilder();

        for (int i = 0; i < texts.length; i++) {
            // A marker element consists of exactly "&", so this comparison amounts to an exact
            // match.
            if (texts[i].equalsIgnoreCase("&")) {
                // a trailing '&' has no code after it
                if (i + 1 >= texts.length) {
                    // The lone & is kept literally and the loop ends, since no element follows it.
                    finalText.append(texts[i]);
                    break;
                }
                //get the next string
                i++;
                // "&#" starts a hex colour: the first seven characters are "#" plus six hex
                // digits, so "&#12ab34Hi" yields that colour followed by "Hi".
                if (texts[i].charAt(0) == '#') {
                    // The piece must be at least seven characters long or substring throws, and
                    // ChatColor.of rejects a string that is not a valid hex colour.
                    finalText.append(ChatColor.of(texts[i].substring(0, 7)) + texts[i].substring(7));
                } else {
                    // Other codes get their & back and go through the legacy translation, e.g.
                    // "aHi" becomes "§aHi"; a character that isn't a colour code keeps its &, so
                    // "&&" stays "&&".
                    finalText.append(ChatColor.translateAlternateColorCodes('&', "&" + texts[i]));
                }
            } else {
                // Plain text before the first & and between codes is copied unchanged.
                finalText.append(texts[i]);
            }
        }

        return finalText.toString();
    }

}
