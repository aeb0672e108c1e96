/*
 * Plugin entry point. On enable it loads the config and message file, opens a HikariCP pool to
 * MySQL and creates the homes and logs tables. It then registers the command, listeners, an
 * optional update check, the BungeeCord channel and Vault economy. On disable it closes the pool
 * and unregisters the channel. Static fields share the plugin instance, the pool, the economy and
 * the per-player menu holders with the rest of the plugin, and getCore returns null until onEnable
 * runs.
 */
package me.talvaza.homes;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import me.talvaza.homes.GUI.MenuListener;
import me.talvaza.homes.GUI.PlayerMenuUtility;
import me.talvaza.homes.WatchDog.Whispers;
import me.talvaza.homes.commands.CommandManager;
import me.talvaza.homes.utils.MessageUtils;
import me.talvaza.homes.utils.UpdateChecker;
import me.talvaza.homes.utils.homesAPI;

import net.milkbowl.vault.economy.Economy;

import org.bstats.bukkit.Metrics;

import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class Homes extends JavaPlugin {

    private static Homes core;
    /**
     * Stays null unless setupEconomy finds a registered provider.
     */
    private static Economy econ = null;
    /**
     * True only when the config asks for economy and a Vault provider was found. EconomySetup
     * reports this, while homesAPI.useEconomy reflects only the config.
     */
    private static boolean useEconomy = false;
    private static HikariDataSource dataSource;

    /**
     * Keyed by the Player object; an entry is dropped when its player quits.
     */
    private static final HashMap<Player, PlayerMenuUtility> playerMenuUtilityMap = new HashMap<>();

    @Override
    public void onEnable() {
        // Set first, because the later steps and every NamespacedKey built elsewhere call getCore.
        core = this;


        // config stuff
        saveDefaultConfig();
        MessageUtils.setup();
        MessageUtils.addDefaults();
        // With copyDefaults on, saving writes any missing default message keys into the file and
        // keeps values that are already there.
        MessageUtils.get().options().copyDefaults(true);
        MessageUtils.save();


        // mysql stuff
        loadDatabase();
        // Tables come after the pool, since createTables borrows a connection from dataSource.
        createTables();

        // metrics
        new Metrics(this, 18130);

        // getCommand returns null unless "home" is declared in the plugin description.
        this.getCommand("home").setExecutor(new CommandManager());

        getServer().getPluginManager().registerEvents(new Whispers(), this);

        // check for plugin updates
        if (homesAPI.pluginUpdatesEnabled()) {
            UpdateChecker checker = new UpdateChecker(this, 108625);
            checker.getVersion(version -> {
                // This is an exact string comparison, so any version that differs from the
                // reported one, not only a newer one, logs the notice.
                if(!this.getDescription().getVersion().equals(version)) {
                    getLogger().info("There is a new update available.");
                    getLogger().info("https://www.spigotmc.org/resources/homes-interactive-gui-highly-configurable-bungeecord.108625/");
                }

            });
        }


        // register bungeecord channel
        if (homesAPI.bungeecordEnabled()) {
            // The channel name comes from config, and onDisable reads it again to unregister the
            // same channel.
            this.getServer().getMessenger().registerOutgoingPluginChannel(this, homesAPI.bungeeOut());
        }


        // check vault
        if (homesAPI.useEconomy()) {
            // If Vault or a provider is missing, useEconomy stays false and nothing is logged.
            if (setupEconomy()) {
                getLogger().info(String.format("[%s] - Vault dependency found!", getDescription().getName()));
                useEconomy = true;
            }
        }

        getServer().getPluginManager().registerEvents(new MenuListener(), this);
    }

    public static boolean EconomySetup() {
        return useEconomy;
    }
    public static HikariDataSource getDataSource() {
        return dataSource;
    }

    @Override
    public void onDisable() {
        // close database connection
        if (dataSource != null && !dataSource.isClosed()) {
            dataSource.close();
        }

        // unregister bungeecord channel
        if (homesAPI.bungeecordEnabled()) {
            this.getServer().getMessenger().unregisterOutgoingPluginChannel(this, homesAPI.bungeeOut());
        }
    }

    public static Homes getCore() {
        return core;
    }

    // hikaricp
    private void loadDatabase() {
        HikariConfig hikariConfig = new HikariConfig();
        hikariConfig.setJdbcUrl("jdbc:mysql://" + homesAPI.databaseHost() + ":" + homesAPI.databasePort()
                + "/" + homesAPI.databaseName());
        hikariConfig.setUsername(homesAPI.databaseUsername());
        hikariConfig.setPassword(homesAPI.databasePassword());

        // Up to 20 pooled connections with at least 5 idle. Connections are retired after
        // 1,800,000 ms (30 minutes), and a borrower waits at most 30,000 ms (30 seconds).
        hikariConfig.setMaximumPoolSize(20);
        hikariConfig.setMinimumIdle(5);
        hikariConfig.setMaxLifetime(1800000);
        hikariConfig.setConnectionTimeout(30000);

        dataSource = new HikariDataSource(hikariConfig);

        // Borrows one connection only to test the pool. Try-with-resources hands it back at once.
        // On SQLException the plugin disables itself.
        try (Connection ignored = dataSource.getConnection()) {
            getLogger().info("Database connection successful!");
        } catch (SQLException e) {
            getLogger().severe("Unable to establish a database connection: " + e.getMessage());
            getServer().getPluginManager().disablePlugin(this);
        }
    }

    // creates homes and logs tables
    public void createTables() {
        try {
            // The connection goes back to the pool once the tables are made.
            Connection connection = dataSource.getConnection();
            Statement statement = connection.createStatement();

            // The configured prefix is prepended to both table names. IF NOT EXISTS leaves an
            // existing table untouched, so column changes here do not reach a table that already
            // exists.
            String table = "CREATE TABLE IF NOT EXISTS " + homesAPI.tablePrefix() + "homes ("
                    + "id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,"
                    + "UUID VARCHAR(36) NOT NULL,"
                    + "name VARCHAR(255) NOT NULL,"
                    + "server VARCHAR(32) NOT NULL,"
                    + "world VARCHAR(64) NOT NULL,"
                    + "x DOUBLE NOT NULL,"
                    + "y DOUBLE NOT NULL,"
                    + "z DOUBLE NOT NULL,"
                    + "yaw FLOAT NOT NULL,"
                    + "pitch FLOAT NOT NULL,"
                    + "created TIMESTAMP DEFAULT CURRENT_TIMESTAMP,"
                    + "material VARCHAR(512) NOT NULL,"
                    + "status INT NOT NULL,"
                    // 1 opens the home to visitors.
                    + "visit INT NOT NULL DEFAULT 0)";

            statement.executeUpdate(table);

            String tableLogs = "CREATE TABLE IF NOT EXISTS " + homesAPI.tablePrefix() + "logs ("
                    + "id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,"
                    + "UUID VARCHAR(36) NOT NULL,"
                    + "time TIMESTAMP DEFAULT CURRENT_TIMESTAMP,"
                    + "homeID int NOT NULL)";

            statement.executeUpdate(tableLogs);
            statement.close();
            connection.close();
        } catch (SQLException e) {
            // The message names the homes table, but a failure in either CREATE statement lands
            // here.
            getLogger().severe("Unable to create the 'homes' table: " + e.getMessage());
            getServer().getPluginManager().disablePlugin(this);
        }
    }

    public static Economy getEconomy() {
        return econ;
    }

    // load vault
    private boolean setupEconomy() {
        // Two conditions must hold: the Vault plugin is loaded, and some plugin has registered an
        // Economy service.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return true;
    }


    /**
     * Creates the holder on first request, then returns that same object. Every menu a player
     * opens shares it, so a target set in one menu is still there in the next.
     */
    public static PlayerMenuUtility getPlayerMenuUtility(Player p) {
        PlayerMenuUtility playerMenuUtility;
        if(!(playerMenuUtilityMap.containsKey(p))) {
            playerMenuUtility = new PlayerMenuUtility(p);
            playerMenuUtilityMap.put(p, playerMenuUtility);

            return playerMenuUtility;
        } else {
            return playerMenuUtilityMap.get(p);
        }
    }

    // Drops the holder of a player who left, so it is not kept for good.
    public static void removePlayerMenuUtility(Player p) {
        playerMenuUtilityMap.remove(p);
    }
}
