// Stand-in for org.bukkit.World of the Spigot 1.20.4 API: only the members that
// the plug-in, bStats and the stand-in server call, in the real API's shape.
package org.bukkit;

import java.io.File;
import org.bukkit.block.Block;

public interface World {
    String getName();

    File getWorldFolder();

    Block getBlockAt(Location location);

    Chunk getChunkAt(Location location);
}
