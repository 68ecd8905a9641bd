// Stand-in for the Bukkit API's inventory: slots of ItemStack, null when empty.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import net.kyori.adventure.text.Component;

public class Inventory {
    private final InventoryHolder holder;
    private final Component title;
    private final ItemStack[] slots;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.title = title;
        this.slots = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public Component title() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    /**
     * Stores this very stack, so later changes to it show in the slot; Bukkit stores a copy.
     */
    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    public void clear() {
        Arrays.fill(slots, null);
    }

    public void clear(int slot) {
        slots[slot] = null;
    }

    public int firstEmpty() {
        return Arrays.asList(slots).indexOf(null);
    }

    public ItemStack[] getStorageContents() {
        return slots.clone();
    }

    /**
     * Overwrites only items.length slots and keeps the rest; Bukkit empties the slots past the
     * array and rejects an array longer than the inventory.
     */
    public void setStorageContents(ItemStack[] items) {
        System.arraycopy(items, 0, slots, 0, items.length);
    }

    /** Fills same-type stacks up to their max first, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < slots.length && amount > 0; slot++) {
                    if (pass == 0 ? slots[slot] == null || slots[slot].getType() != items[i].getType() : slots[slot] != null) continue;
                    if (slots[slot] == null) slots[slot] = new ItemStack(items[i].getType(), 0);
                    int moved = Math.min(amount, slots[slot].getMaxStackSize() - slots[slot].getAmount());
                    slots[slot].setAmount(slots[slot].getAmount() + moved);
                    amount -= moved;
                }
            }
            if (amount > 0) leftover.put(i, new ItemStack(items[i].getType(), amount));
        }
        return leftover;
    }
}
