// Stand-in for org.bukkit.event.inventory.ClickType of the Spigot 1.20.4 API: only the members that
// the plug-in, bStats and the stand-in server call, in the real API's shape.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT,
    SHIFT_LEFT,
    RIGHT;

    public boolean isShiftClick() {
        return this == SHIFT_LEFT;
    }
}
