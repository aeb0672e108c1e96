// Stand-in for a Spigot 1.20.4 server's console: runs the server in a folder with the plug-in jars
// in its plugins/ folder, and reads one action a line. Not a real server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class Console {
    private final StandInServer server;

    public Console(StandInServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        File folder = new File(args[0]);
        StandInServer server = new StandInServer(folder, System.out::println);
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        // Plug-ins load in the order listFiles gives, with no sorting by depend or softdepend as
        // Spigot does, and each one is enabled right after it loads rather than after all have
        // loaded.
        for (File jar : jars == null ? new File[0] : jars) {
            server.enablePlugin(server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader())));
        }
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            console.run(line);
        }
        server.stop();
        System.exit(0);
    }

    /**
     * Runs one console line; a line that can't be read is printed back as "? LINE".
     */
    public void run(String line) {
        String[] words = line.trim().split(" ");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        try {
            StandInPlayer player = words.length > 1 ? server.player(words[1]) : null;
            switch (words[0]) {
                case "join" -> join(player);
                case "quit" -> {
                    server.callEvent(new PlayerQuitEvent(player));
                    player.online = false;
                    player.view = null;
                }
                case "perm" -> player.permissions.add(words[2]);
                case "as" -> as(player, line.stripLeading().split(" ", 3)[2]);
                case "tab" -> tab(player, line.stripLeading().split(" ", 3)[2]);
                case "move" -> {
                    Location to = location(words, 2, 5, player.getWorld());
                    PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
                    server.callEvent(event);
                    if (!event.isCancelled()) {
                        player.location = to;
                    }
                }
                case "hold" -> player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[2])));
                case "click" -> click(player, Integer.parseInt(words[2]), words.length > 3 ? ClickType.valueOf(words[3]) : ClickType.LEFT);
                case "ride" -> new Vehicle(server, player.getLocation()).addPassenger(player);
                case "die" -> server.callEvent(new PlayerDeathEvent(player));
                case "block" -> {
                    Location at = location(words, 1, 5, server.getWorld("world"));
                    ((StandInWorld) at.getWorld()).setType(at.getBlockX(), at.getBlockY(), at.getBlockZ(), Material.valueOf(words[4]));
                }
                case "world" -> server.createWorld(words[1]);
                case "money" -> server.vault.setBalance(player, Double.parseDouble(words[2]));
                case "wait" -> {
                    // Main-thread tasks run only while a wait line is being read, one tick per 50
                    // ms slept, whereas a Spigot server ticks on its own.
                    for (int tick = 0; tick < Integer.parseInt(words[1]); tick++) {
                        Thread.sleep(50);
                        server.scheduler().tick();
                    }
                }
                default -> throw new IllegalArgumentException(words[0]);
            }
        } catch (RuntimeException | IOException e) {
            server.print("? " + line);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // X Y Z from words[first], in the world named at words[worldAt] if the line has one.
    private Location location(String[] words, int first, int worldAt, World world) {
        return new Location(words.length > worldAt ? server.getWorld(words[worldAt]) : world,
                Double.parseDouble(words[first]), Double.parseDouble(words[first + 1]), Double.parseDouble(words[first + 2]));
    }

    private void join(StandInPlayer player) throws IOException {
        File data = server.playerData(player.getUniqueId());
        player.playedBefore = data.exists();
        Files.writeString(data.toPath(), player.getName());
        if (player.location == null) {
            player.location = new Location(server.getWorld("world"), 0.5, 64, 0.5);
        }
        player.online = true;
        PlayerJoinEvent event = new PlayerJoinEvent(player, player.getName() + " joined the game");
        server.callEvent(event);
        if (event.getJoinMessage() != null) {
            server.print(event.getJoinMessage());
        }
    }

    private void as(StandInPlayer player, String text) {
        if (text.startsWith("/")) {
            String[] words = text.substring(1).split(" ", -1);
            PluginCommand command = server.command(words[0]);
            if (command == null) {
                player.sendMessage("Unknown command. Type \"/help\" for help.");
                return;
            }
            try {
                command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
            } catch (Throwable e) {
                server.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + text + "'", e);
            }
        } else {
            // The chat event fires on the console thread, whereas Spigot fires it off the main
            // thread for chat from players.
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
            server.callEvent(event);
            if (!event.isCancelled()) {
                server.print("[chat] <" + player.getName() + "> " + text);
            }
        }
    }

    // With no completions from the command, the names of online players are offered, as on a real server.
    private void tab(StandInPlayer player, String text) {
        String[] words = text.replaceFirst("^/", "").split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        List<String> completions = server.command(words[0]).tabComplete(player, words[0], args);
        if (completions == null) {
            completions = server.getOnlinePlayers().stream().map(p -> p.getName())
                    .filter(name -> name.toLowerCase().startsWith(args[args.length - 1].toLowerCase())).toList();
        }
        server.print("[" + player.getName() + "] tab: " + String.join(", ", completions));
    }

    // A click that no handler cancels takes the item out of the slot.
    private void click(StandInPlayer player, int slot, ClickType type) {
        if (player.view == null) {
            throw new IllegalStateException("no open inventory");
        }
        InventoryClickEvent event = new InventoryClickEvent(player.view, slot, type);
        server.callEvent(event);
        if (!event.isCancelled()) {
            event.getInventory().setItem(slot, null);
        }
    }
}
