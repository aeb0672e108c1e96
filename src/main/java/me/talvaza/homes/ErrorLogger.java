/*
 * Reports error messages through the owning plugin's logger at severe level.
 */
package me.talvaza.homes;

import org.bukkit.plugin.Plugin;

public class ErrorLogger {
    private final Plugin plugin;

    public ErrorLogger(Plugin plugin) {
        this.plugin = plugin;
    }

    public void logError(String message) {
        // A null message is written as the word null after the prefix.
        plugin.getLogger().severe("[Error] " + message);
    }
}
