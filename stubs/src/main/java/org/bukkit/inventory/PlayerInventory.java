// Stand-in for the Bukkit API's player inventory: the 36 storage slots, held by the player.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {
    public PlayerInventory(Player player) {
        super(player, 36, Component.text("Inventory"));
    }
}
