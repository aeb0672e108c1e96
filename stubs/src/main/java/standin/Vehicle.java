// Stand-in for a Spigot 1.20.4 server's vehicle (a boat, say) that a player rides. Not a real
// server.
package standin;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public class Vehicle implements Entity {
    private static int count;
    private final StandInServer server;
    private final int id = ++count;
    private final UUID uuid = UUID.randomUUID();
    private Location location;
    private StandInPlayer passenger;

    Vehicle(StandInServer server, Location location) {
        this.server = server;
        this.location = location;
    }

    @Override
    public String getName() {
        return "vehicle " + id;
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location to) {
        // Moves even with a passenger aboard, whereas Spigot refuses to teleport an entity that
        // carries passengers.
        location = to;
        server.print("[" + getName() + "] teleported to " + StandInPlayer.format(to));
        return true;
    }

    @Override
    public Entity getVehicle() {
        return null;
    }

    @Override
    public boolean addPassenger(Entity entity) {
        // Accepts only a StandInPlayer and holds one passenger, replacing any earlier one, whereas
        // Bukkit takes any entity and several passengers.
        passenger = (StandInPlayer) entity;
        passenger.vehicle = this;
        server.print("[" + passenger.getName() + "] rides " + getName());
        return true;
    }

    @Override
    public boolean removePassenger(Entity entity) {
        if (passenger == null || passenger != entity) {
            return false;
        }
        passenger.vehicle = null;
        server.print("[" + passenger.getName() + "] dismounted");
        passenger = null;
        return true;
    }

    @Override
    public boolean eject() {
        return removePassenger(passenger);
    }
}
