/*
 * Catches clicks and drags by players who have sniff enabled and checks the player's inventory one
 * tick later. If that inventory is full, it fires InventoryFullEvent. The handler for that event
 * moves the item in slot 35 into the player's roomy inventory when the roomy inventory has room
 * for it. Per-player state comes from the static PlayerEnvironment map, keyed by player name.
 */
package com.prinovan.roomyinv.listener;

import com.prinovan.roomyinv.RoomyInvPlugin;
import com.prinovan.roomyinv.event.InventoryFullEvent;
import com.prinovan.roomyinv.user.PlayerEnvironment;

import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

public class InventoryFullEventListener implements Listener {

  /**
   * In a Bukkit player inventory, slots 0 to 35 are the hotbar and main storage, so 35 is the last
   * main-storage slot.
   */
  public static final int INVENTORY_LAST_INDEX = 35;

  private RoomyInvPlugin roomyInvPlugin;

  public InventoryFullEventListener(RoomyInvPlugin roomyInvPlugin) {
    this.roomyInvPlugin = roomyInvPlugin;
  }

  @EventHandler
  public void onInventoryFullEvent(InventoryFullEvent event) {

    // The event was built with the player's own inventory, so its holder is the player who
    // clicked.
    if (event.getInventory().getHolder() instanceof Player) {
      Player player = (Player) event.getInventory().getHolder();
      Optional<PlayerEnvironment.Environment> playerEnv = PlayerEnvironment.getEnvironment(player.getName());
      // Nothing is moved until the player has an environment that holds a roomy inventory.
      if (playerEnv.isEmpty() || null == playerEnv.get().getRoomyInventory()) {
        Bukkit.getLogger().info("@ InventoryFullEvent roomy inventory not yet created");
        return;
      }

      if (!InventoryFullEvent.isInventoryFullNoSpace(playerEnv.get().getRoomyInventory().getInventory(),
          event.getInventory().getItem(INVENTORY_LAST_INDEX))) {
        // The item is added to the roomy inventory before slot 35 is cleared, so it is never out
        // of both inventories at once.
        playerEnv.get().getRoomyInventory().addItem(event.getInventory().getItem(INVENTORY_LAST_INDEX));
        event.getInventory().clear(INVENTORY_LAST_INDEX);
      }
    }
  }

  @EventHandler
  public void onInventoryClickEvent(InventoryClickEvent event) {
    // Clicks with no current item do not schedule a check.
    if (null == event.getCurrentItem()) {
      return;
    }

    if (event.getWhoClicked() instanceof Player) {
      Player player = (Player) event.getWhoClicked();
      if (PlayerEnvironment.isPlayerEnableSniff(player.getName())) {
        createInventoryFullEventNextTick(player);
      }
    }
  }

  @EventHandler
  public void onInventoryDrag(InventoryDragEvent event) {
    if (event.getWhoClicked() instanceof Player) {
      Player player = (Player) event.getWhoClicked();
      if (PlayerEnvironment.isPlayerEnableSniff(player.getName())) {
        createInventoryFullEventNextTick(player);
      }
    }
  }

  /**
   * Runs on the main thread on the next tick. By then the inventory reflects the result of the
   * click or drag.
   */
  private void createInventoryFullEventNextTick(Player player) {
    Bukkit.getScheduler().scheduleSyncDelayedTask(this.roomyInvPlugin, () -> {
      /* Finally create the inventory full event! */
      if (InventoryFullEvent.isInventoryFull(player.getInventory())) {
        // The open view and the player inventory are passed together, so handlers see the player's
        // inventory even when a chest is open.
        InventoryFullEvent fullEvent = new InventoryFullEvent(player.getOpenInventory(), player.getInventory());
        Bukkit.getServer().getPluginManager().callEvent(fullEvent);
      }
    });
  }
}
