// Stand-in for a Spigot 1.20.4 server's inventories, a player's and a menu's alike; slot 0 is a
// player's main hand. Not a real server.
package standin;

import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    final String title;

    StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /**
     * Puts each item in the first empty slot; what finds none is returned by its argument index.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        // Unlike Spigot, items never merge into part-filled stacks of the same kind. Each takes a
        // whole empty slot.
        for (int i = 0; i < add.length; i++) {
            int slot = 0;
            while (slot < items.length && items[slot] != null && items[slot].getType() != Material.AIR) {
                slot++;
            }
            if (slot < items.length) {
                items[slot] = add[i];
            } else {
                left.put(i, add[i]);
            }
        }
        return left;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public ItemStack getItemInMainHand() {
        return items[0] == null ? new ItemStack(Material.AIR) : items[0];
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        items[0] = item;
    }
}
