package me.talvaza.homes;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import standin.StandInServer;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs the plug-in on the stand-in server against the MariaDB database of the shipped config.yml,
 * with empty tables; players act through console lines.
 */
abstract class PluginTest {

    @TempDir
    File folder;
    /**
     * Synchronized because asynchronous tasks print from other threads.
     */
    final List<String> out = Collections.synchronizedList(new ArrayList<>());
    StandInServer server;
    JavaPlugin plugin;
    private Console console;

    // Starts the server after setting config.yml paths, given as path, value, path, value ...
    void start(Object... config) throws Exception {
        try (Connection connection = db()) {
            // Every test starts without tables, so enabling must create them.
            connection.createStatement().executeUpdate("DROP TABLE IF EXISTS homes, logs");
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8));
        // Values come in path/value pairs. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < config.length; i += 2) {
            yaml.set((String) config[i], config[i + 1]);
        }
        // Written before the server loads the plug-in, so the plug-in reads these values on
        // enable.
        yaml.save(new File(folder, "plugins/homes/config.yml"));
        server = new StandInServer(folder, out::add);
        // A class loader of its own for the plug-in's classes, as a server gives each plug-in it
        // loads, so no static state is left from an earlier start.
        URL classes = Homes.class.getProtectionDomain().getCodeSource().getLocation();
        plugin = server.loadPlugin(new URLClassLoader(new URL[] {classes}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Holds the per-name lock, as ClassLoader requires, so two threads never define
                // the same class twice.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    // Only the plug-in's own classes are defined here. Everything else, Bukkit
                    // included, comes from the parent, so test and plug-in share one Bukkit.
                    return loaded != null ? loaded : name.startsWith("me.talvaza.homes.") ? findClass(name) : super.loadClass(name, resolve);
                }
            }
        });
        server.enablePlugin(plugin);
        console = new Console(server);
    }

    @AfterEach
    void stop() {
        if (server != null) {
            server.stop();
        }
    }

    // Runs console lines and returns what they printed, asynchronous work included.
    List<String> run(String... lines) {
        // Only lines printed from this point on are returned.
        int from = out.size();
        for (String line : lines) {
            console.run(line);
        }
        // Waits for asynchronous tasks these lines started, such as database work, so their output
        // is included.
        server.scheduler().awaitAsync();
        return new ArrayList<>(out.subList(from, out.size()));
    }

    /**
     * One tick is 1/20 s. Output from scheduled tasks shows up only when ticks are run.
     */
    List<String> ticks(int count) {
        int from = out.size();
        for (int i = 0; i < count; i++) {
            server.scheduler().tick();
        }
        return new ArrayList<>(out.subList(from, out.size()));
    }

    // A player who joined with the given permissions.
    void player(String name, String... permissions) {
        run("join " + name);
        for (String permission : permissions) {
            run("perm " + name + " " + permission);
        }
    }

    static void said(List<String> lines, String text) {
        assertTrue(lines.stream().anyMatch(line -> line.contains(text)), "no line holds " + text + " in " + lines);
    }

    static void notSaid(List<String> lines, String text) {
        assertTrue(lines.stream().noneMatch(line -> line.contains(text)), "a line holds " + text + " in " + lines);
    }

    static String uuid(String name) {
        // The name-based UUID that an offline-mode server gives this name, so rows match its
        // players.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    // Adds a home at x 64 z in world on this server, as /home set would, and returns its id.
    static String home(String owner, String name, int x, int z) throws SQLException {
        // y is always 64, yaw and pitch 0, and status 0. visit keeps its column default.
        query("INSERT INTO homes (UUID, name, server, world, x, y, z, yaw, pitch, material, status) VALUES (?, ?, 'survival', 'world', ?, 64, ?, 0, 0, 'RED_BED', 0)", uuid(owner), name, x, z);
        // MAX(id) is this insert's id only while no other connection inserts at the same time.
        return query("SELECT MAX(id) FROM homes").get(0);
    }

    static Connection db() throws SQLException {
        // Must match the database settings of the shipped config.yml.
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/homes", "homes", "homes");
    }

    // The first column of each row the query finds.
    static List<String> query(String sql, Object... params) throws SQLException {
        try (Connection connection = db(); PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            List<String> rows = new ArrayList<>();
            // execute returns false for INSERT and UPDATE, which then give an empty list. This
            // lets one helper serve every statement.
            if (statement.execute()) {
                ResultSet resultSet = statement.getResultSet();
                while (resultSet.next()) {
                    // Only column 1 is read. SQL NULL becomes null in the list.
                    rows.add(resultSet.getString(1));
                }
            }
            return rows;
        }
    }
}
