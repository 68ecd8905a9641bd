// Stand-in for the Bukkit API's inventory drag event.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryEvent {
    public InventoryDragEvent(InventoryView view) {
        super(view);
    }

    public Player getWhoClicked() {
        return transaction.getPlayer();
    }
}
