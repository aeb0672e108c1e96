// Stand-in for the Spigot 1.20.4 API (org.bukkit.Chunk): only the members that the plug-in, bStats and the
// stand-in server call, in the real API's shape.
package org.bukkit;

public interface Chunk {
    boolean isLoaded();
}
