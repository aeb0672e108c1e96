// Stand-in for org.bukkit.plugin.PluginDescriptionFile of the Spigot 1.20.4 API: only the members that
// the plug-in, bStats and the stand-in server call, in the real API's shape.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

/**
 * The plugin.yml of a plug-in: name, version, main class and commands.
 */
public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands;

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this(Map.of("name", pluginName, "version", pluginVersion, "main", mainClass));
    }

    public PluginDescriptionFile(InputStream stream) {
        this(new Yaml().<Map<String, Object>>load(stream));
    }

    @SuppressWarnings("unchecked")
    private PluginDescriptionFile(Map<String, Object> map) {
        // A missing key becomes the text "null"; Spigot rejects the file instead.
        this.name = String.valueOf(map.get("name"));
        this.version = String.valueOf(map.get("version"));
        this.main = String.valueOf(map.get("main"));
        this.commands = (Map<String, Map<String, Object>>) map.getOrDefault("commands", Map.of());
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }
}
