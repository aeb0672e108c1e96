// Stand-in for a Spigot 1.20.4 server's player: what the player receives is printed as
// "[NAME] ..." lines. Not a real server.
package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new StandInInventory(this, 41, "Inventory");
    final Set<String> permissions = new LinkedHashSet<>();
    Location location;
    boolean online;
    boolean playedBefore;
    InventoryView view;
    Vehicle vehicle;

    StandInPlayer(StandInServer server, String name, UUID uuid) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.playedBefore = server.playerData(uuid).exists();
    }

    static String format(Location location) {
        return location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only nodes added by a perm line count; Spigot also grants operators and permissions
        // whose plugin.yml default applies.
        return permissions.contains(permission);
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        return permissions.stream().map(PermissionAttachmentInfo::new).collect(Collectors.toSet());
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    /**
     * A player who rides a vehicle can't be teleported.
     */
    @Override
    public boolean teleport(Location to) {
        if (vehicle != null) {
            return false;
        }
        location = to;
        server.print("[" + name + "] teleported to " + format(to));
        return true;
    }

    @Override
    public Entity getVehicle() {
        return vehicle;
    }

    @Override
    public boolean addPassenger(Entity passenger) {
        // Always refuses, whereas a Spigot player can carry passengers.
        return false;
    }

    @Override
    public boolean removePassenger(Entity passenger) {
        return false;
    }

    // Players carry no passengers.
    @Override
    public boolean eject() {
        return false;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        StandInInventory opened = (StandInInventory) inventory;
        // No InventoryOpenEvent is fired, and a view that is already open is replaced without a
        // close event, unlike Spigot.
        server.print("[" + name + "] opened \"" + opened.title + "\" (" + opened.getSize() + " slots)");
        for (int slot = 0; slot < opened.getSize(); slot++) {
            ItemStack item = opened.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                List<String> text = new ArrayList<>(List.of("  " + slot + ": " + item.getType()));
                if (meta != null && meta.getDisplayName() != null) {
                    text.add("\"" + meta.getDisplayName() + "\"");
                }
                if (meta != null && meta.getLore() != null) {
                    text.add(String.join(" | ", meta.getLore()));
                }
                server.print(String.join(" ", text));
            }
        }
        Player player = this;
        view = new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return inventory;
            }

            @Override
            public HumanEntity getPlayer() {
                return player;
            }
        };
        return view;
    }

    @Override
    public void closeInventory() {
        if (view != null) {
            // No InventoryCloseEvent is fired here, unlike Spigot.
            view = null;
            server.print("[" + name + "] closed inventory");
        }
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[" + name + "] sound: " + sound + " " + volume + " " + pitch);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print("[" + name + "] title: " + title + " | " + subtitle);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        server.print("[" + name + "] effect: " + effect.getType().getName() + " " + effect.getDuration() + " " + effect.getAmplifier());
        return true;
    }

    /**
     * Prints the UTF strings that the message carries, when the channel is registered.
     */
    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        // An unregistered channel drops the message silently here, whereas Spigot throws
        // ChannelNotRegisteredException.
        if (server.isOutgoingChannelRegistered(source, channel)) {
            List<String> strings = new ArrayList<>();
            try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(message))) {
                while (in.available() > 0) {
                    strings.add(in.readUTF());
                }
            } catch (IOException e) {
                strings.add("(not UTF)");
            }
            server.print("[" + name + "] plugin message on " + channel + ": " + String.join(" ", strings));
        }
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                server.print("[" + name + "] " + (position == ChatMessageType.ACTION_BAR ? "action bar: " : "") + TextComponent.toLegacyText(components));
            }
        };
    }
}
