// Stand-in for org.bukkit.Sound of the Spigot 1.20.4 API: only the members that
// the plug-in, bStats and the stand-in server call, in the real API's shape.
package org.bukkit;

public enum Sound {
    ENTITY_ENDERMAN_TELEPORT,
    BLOCK_NOTE_BLOCK_PLING,
    ENTITY_GENERIC_EXPLODE
}
