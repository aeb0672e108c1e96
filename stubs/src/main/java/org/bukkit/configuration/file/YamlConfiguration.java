// Stand-in for org.bukkit.configuration.file.YamlConfiguration of the Spigot 1.20.4 API: only the members that
// the plug-in, bStats and the stand-in server call, in the real API's shape.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    @Override
    public YamlConfigurationOptions options() {
        return options;
    }

    @Override
    public String saveToString() {
        Map<String, Object> out = new LinkedHashMap<>();
        if (options.copyDefaults()) {
            merge(out, defaults);
        }
        merge(out, values);
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header() == null ? "" : "# " + options.header().replace("\n", "\n# ") + "\n";
        return header + (out.isEmpty() ? "" : new Yaml(dumper).dump(out));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> into, Map<String, Object> from) {
        from.forEach((key, value) -> into.put(key, value instanceof Map && into.get(key) instanceof Map
                ? merge((Map<String, Object>) into.get(key), (Map<String, Object>) value)
                : value instanceof Map ? merge(new LinkedHashMap<>(), (Map<String, Object>) value) : value));
        return into;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try {
            return loadConfiguration(file.exists() ? Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8) : Reader.nullReader());
        } catch (IOException e) {
            Bukkit.getServer().getLogger().log(Level.SEVERE, "Cannot load " + file, e);
            return new YamlConfiguration();
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try (reader) {
            // Malformed YAML throws SnakeYAML's unchecked YAMLException out of this method, and a
            // document that is not a map gives an empty configuration, whereas Bukkit catches both
            // as an invalid configuration and logs them.
            Object loaded = new Yaml().load(reader);
            if (loaded instanceof Map) {
                config.values.putAll((Map<String, Object>) loaded);
            }
        } catch (IOException e) {
            Bukkit.getServer().getLogger().log(Level.SEVERE, "Cannot load configuration", e);
        }
        return config;
    }
}
