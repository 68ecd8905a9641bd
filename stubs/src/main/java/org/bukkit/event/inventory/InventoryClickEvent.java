// Stand-in for the Bukkit API's inventory click event.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {
    private final ItemStack currentItem;

    public InventoryClickEvent(InventoryView view, ItemStack currentItem) {
        super(view);
        this.currentItem = currentItem;
    }

    /**
     * Returns the stack given at construction; Bukkit reads the clicked slot.
     */
    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public Player getWhoClicked() {
        return transaction.getPlayer();
    }
}
