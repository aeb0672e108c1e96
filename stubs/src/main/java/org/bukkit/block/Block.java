// Stand-in for org.bukkit.block.Block of the Spigot 1.20.4 API: only the members that
// the plug-in, bStats and the stand-in server call, in the real API's shape.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();
}
