// Stand-in for org.bukkit.Material of the Spigot 1.20.4 API: only the members that
// the plug-in, bStats and the stand-in server call, in the real API's shape.
package org.bukkit;

public enum Material {
    AIR(false),
    STONE(true),
    BARRIER(true),
    DIAMOND(false),
    RED_BED(false),
    TOTEM_OF_UNDYING(false),
    PLAYER_HEAD(false),
    TIPPED_ARROW(false),
    ARROW(false),
    GRAY_STAINED_GLASS_PANE(false),
    NAME_TAG(false),
    COMPASS(false),
    OAK_DOOR(false);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
