/*
 * Fetches the version string that SpigotMC lists for a resource id on an asynchronous scheduler
 * task and passes it to a caller's consumer. A failed request is logged at info level, and the
 * consumer is then not called.
 */
package me.talvaza.homes.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads the version that SpigotMC publishes for a resource.
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    // Runs off the main thread; the consumer receives the published version.
    public void getVersion(final Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            try (InputStream inputStream = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + this.resourceId).openStream();
                 Scanner scanner = new Scanner(inputStream)) {
                // Only the first whitespace-separated token of the reply is passed on. An empty
                // reply calls nothing.
                if (scanner.hasNext()) {
                    // The consumer runs on the asynchronous task's thread, not on the main server
                    // thread.
                    consumer.accept(scanner.next());
                }
            } catch (IOException e) {
                plugin.getLogger().info("Unable to check for updates: " + e.getMessage());
            }
        });
    }
}
