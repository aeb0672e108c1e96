// Stand-in for a Spigot 1.20.4 server's world: blocks are AIR unless set, and every chunk counts
// as loaded. Not a real server.
package standin;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class StandInWorld implements World {
    private final String name;
    private final File folder;
    private final Map<String, Material> blocks = new HashMap<>();

    StandInWorld(String name, File folder) {
        this.name = name;
        this.folder = folder;
    }

    void setType(int x, int y, int z, Material material) {
        blocks.put(x + " " + y + " " + z, material);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public File getWorldFolder() {
        return folder;
    }

    @Override
    public Block getBlockAt(Location location) {
        // Blocks never set read as AIR, whereas a real world generates terrain.
        Material type = blocks.getOrDefault(location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ(), Material.AIR);
        return () -> type;
    }

    @Override
    public Chunk getChunkAt(Location location) {
        return () -> true;
    }
}
