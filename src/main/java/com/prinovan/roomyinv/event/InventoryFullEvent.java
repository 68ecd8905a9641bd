/*
 * Inventory event that can carry a replacement inventory, plus two static checks for whether an
 * inventory has room. The listener creates it with the player's inventory, so getInventory returns
 * that inventory and not the top inventory of the open view.
 */
package com.prinovan.roomyinv.event;

import java.util.Arrays;

import org.bukkit.event.Cancellable;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.jetbrains.annotations.NotNull;

public class InventoryFullEvent extends InventoryEvent implements Cancellable {

    private boolean cancelled = false;

    private Inventory inventory = null;

    public InventoryFullEvent(@NotNull InventoryView transaction) {
        super(transaction);
    }

    public InventoryFullEvent(@NotNull InventoryView transaction, PlayerInventory playerInventory) {
        super(transaction);
        this.inventory = playerInventory;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void setCancelled(boolean cancel) {

    }

    @NotNull
    @Override
    public Inventory getInventory() {
        // Uses the inventory given to the second constructor when there is one; otherwise it falls
        // back to the view's inventory from InventoryEvent.
        return null == inventory ? super.getInventory() : inventory;
    }

    public static boolean isInventoryFull(Inventory inventory) {
        // firstEmpty returns -1 only when no storage slot is empty.
        if (inventory.firstEmpty() == -1) {
            return true;
        }
        return false;
    }

    public static boolean isInventoryFullNoSpace(Inventory inventory, ItemStack item) {
        if (inventory.firstEmpty() == -1) {
            // A full inventory still has room when some stack of the same material is below its
            // max size. For example, a full inventory holding 40 of 64 stone is not "no space" for
            // stone. Only the material is compared.
            return !Arrays.stream(inventory.getStorageContents()).anyMatch(x-> {
                if (x.getAmount() != x.getMaxStackSize() && x.getType() == item.getType()) {
                    return true;
                }
                return false;
            });
        }
        return false;
    }
}
