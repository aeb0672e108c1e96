// Stand-in for a Spigot 1.20.4 server: the server, its plug-in manager, services, messenger and item
// factory in one class, enough to load, enable and drive a plug-in here. Not a real server.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;

public class StandInServer implements Server, PluginManager, ServicesManager, Messenger, ItemFactory {
    private final File folder;
    private final Consumer<String> out;
    private final StandInScheduler scheduler = new StandInScheduler();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    private final Set<String> channels = new HashSet<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    final Vault vault = new Vault();

    /**
     * A server in folder that prints what players see, and its log, to out. The Vault stand-in is
     * loaded and enabled at once, so plug-ins that soft-depend on it find it.
     */
    public StandInServer(File folder, Consumer<String> out) throws IOException {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLoggerName() + "] " + record.getLevel() + ": " + record.getMessage()
                        + (record.getThrown() == null ? "" : " (" + record.getThrown() + ")"));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        createWorld("world");
        // No network here: the admin has turned bStats off.
        File bStats = new File(folder, "plugins/bStats/config.yml");
        if (!bStats.exists()) {
            bStats.getParentFile().mkdirs();
            Files.writeString(bStats.toPath(), "enabled: false\n");
        }
        vault.init(this, new PluginDescriptionFile("Vault", "1.7", Vault.class.getName()), new File(folder, "plugins/Vault"), getClass().getClassLoader());
        plugins.put("Vault", vault);
        services.put(Economy.class, new RegisteredServiceProvider<>(Economy.class, vault));
        enablePlugin(vault);
    }

    /**
     * Loads the plug-in whose plugin.yml and classes the loader holds; its data folder is
     * plugins/NAME.
     */
    public JavaPlugin loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), loader);
        plugins.put(description.getName(), plugin);
        return plugin;
    }

    public void stop() {
        new ArrayList<>(plugins.values()).forEach(this::disablePlugin);
    }

    synchronized void print(String line) {
        out.accept(line.replaceAll("§[0-9a-fk-orxA-FK-ORX]", ""));
    }

    public StandInScheduler scheduler() {
        return scheduler;
    }

    StandInPlayer player(String name) {
        return players.computeIfAbsent(name, n -> new StandInPlayer(this, n, UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(StandardCharsets.UTF_8))));
    }

    File playerData(UUID id) {
        return new File(folder, "world/playerdata/" + id + ".dat");
    }

    StandInWorld createWorld(String name) {
        StandInWorld world = new StandInWorld(name, new File(folder, name));
        new File(world.getWorldFolder(), "playerdata").mkdirs();
        worlds.put(name, world);
        return world;
    }

    PluginCommand command(String label) {
        for (JavaPlugin plugin : plugins.values()) {
            if (plugin.getCommand(label) != null) {
                return plugin.getCommand(label);
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "1.20.4-R0.1-SNAPSHOT";
    }

    @Override
    public boolean getOnlineMode() {
        // Fixed at false, whereas a real server reports its online-mode setting.
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(StandInPlayer::isOnline).toList();
    }

    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        // Prefix matches are tried in the order players were first looked up, and the first one
        // wins, whereas CraftBukkit picks the match whose name is closest in length.
        return exact != null ? exact : getOnlinePlayers().stream()
                .filter(p -> p.getName().toLowerCase().startsWith(name.toLowerCase())).findFirst().orElse(null);
    }

    @Override
    public Player getPlayerExact(String name) {
        return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return player(name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (StandInPlayer player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        try {
            // The name is known from an earlier join, also one before a restart; an empty file holds
            // no name.
            String name = playerData(id).exists() ? Files.readString(playerData(id).toPath()) : "";
            return name.isEmpty() ? new StandInPlayer(this, null, id) : player(name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public Messenger getMessenger() {
        return this;
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger("Server");
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(owner, size, title);
    }

    @Override
    public ItemFactory getItemFactory() {
        return this;
    }

    @Override
    public ItemMeta getItemMeta(Material material) {
        return material == Material.AIR ? null : new StandInItemMeta();
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * As on a real server, a plug-in whose onEnable throws is logged and disabled.
     */
    @Override
    public void enablePlugin(Plugin plugin) {
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable e) {
            getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            disablePlugin(plugin);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
        }
        // Services and outgoing channels the plug-in registered stay registered here, whereas
        // Bukkit unregisters them on disable.
        listeners.values().removeIf(plugin::equals);
        scheduler.cancelTasks(plugin);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Keeps one entry per listener object, so registering it again only rebinds it to the new
        // plug-in, whereas Bukkit would add its handlers a second time.
        listeners.put(listener, plugin);
    }

    /**
     * Hands the event to every @EventHandler method of a registered listener that takes it; an
     * exception from a handler is logged.
     */
    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order, ignore priority and ignoreCancelled, and only public
        // methods are found, whereas Bukkit sorts by priority, skips cancelled events for
        // ignoreCancelled handlers and also finds non-public handlers.
        new LinkedHashMap<>(listeners).forEach((listener, plugin) -> {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + plugin.getName(), e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    @Override
    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        // Any string is accepted and the plug-in argument is ignored, so channels are shared by
        // all plug-ins, whereas Bukkit checks the name and tracks channels per plug-in.
        channels.add(channel);
    }

    @Override
    public void unregisterOutgoingPluginChannel(Plugin plugin, String channel) {
        channels.remove(channel);
    }

    @Override
    public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        return channels.contains(channel);
    }
}
