/*
 * Holds, for one player, the menu viewer and an optional target UUID that menus can set and read
 * between screens.
 */
package me.talvaza.homes.GUI;

import java.util.UUID;

import org.bukkit.entity.Player;

public class PlayerMenuUtility {
    private Player owner;
    private UUID target;

    public PlayerMenuUtility(Player p) {
        this.owner = p;
    }

    public Player getOwner() {
        return owner;
    }

    public UUID getTarget() {
        return target;
    }

    public void setTarget(UUID target) {
        this.target = target;
    }
}
