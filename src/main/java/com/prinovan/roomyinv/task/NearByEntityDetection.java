/*
 * Every 30 ticks, looks for dropped items within 3 blocks of a player. An item is moved into the
 * player's roomy inventory when the player's own inventory has no space for it but the roomy
 * inventory does. startItemDetection schedules the repeating task and stores its handle in the
 * player's Environment; stopNearbyEntityDetection cancels that handle and clears it. One
 * class-wide semaphore guards each transfer for all players' tasks.
 */
package com.prinovan.roomyinv.task;

import com.prinovan.roomyinv.RoomyInventory;
import com.prinovan.roomyinv.event.InventoryFullEvent;
import com.prinovan.roomyinv.user.PlayerEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

public class NearByEntityDetection {

  /**
   * A single permit, shared by every runnable, so only one item transfer holds it at a time.
   */
  private static final Semaphore semaphore = new Semaphore(1);

  public static void startItemDetection(Plugin plugin, @NotNull PlayerEnvironment.Environment env, Player player) {
    // Spectators get no task, and the environment's current task handle is left as it is.
    if (player.getGameMode().equals(GameMode.SPECTATOR)) {
      return;
    }

    // Delay 0 and period 30 ticks. The runnable keeps the roomy inventory it is given here, so
    // replacing the environment's inventory later does not affect a running task.
    env.setBukkitTask(new EntityDetectionRunnable(player, env.getRoomyInventory()).runTaskTimer(plugin, 0, 30));
  }

  public static void stopNearbyEntityDetection(PlayerEnvironment.Environment env) {
    // Only a live task is cancelled and cleared; a handle that is already cancelled is left in the
    // environment.
    if (null != env.getBukkitTask() && !env.getBukkitTask().isCancelled()) {
      env.getBukkitTask().cancel();
      env.setBukkitTask(null);
    }
  }

  static class EntityDetectionRunnable extends BukkitRunnable {

    private Player player;

    private RoomyInventory roomyInventory;

    public EntityDetectionRunnable(Player player, RoomyInventory roomyInventory) {
      this.player = player;
      this.roomyInventory = roomyInventory;
    }

    @Override
    public void run() {
      List<Entity> entities = getEntitiesAroundPoint(player.getLocation(), 3D);

      entities.stream().filter(entity -> entity instanceof Item).forEach(item -> {
        // Only items the player could not pick up into their own inventory are considered.
        if (InventoryFullEvent.isInventoryFullNoSpace(player.getInventory(), ((Item) item).getItemStack())) {
          if (!InventoryFullEvent.isInventoryFullNoSpace(roomyInventory.getInventory(), ((Item) item).getItemStack())) {
            try {
              semaphore.acquire();
              // The entity may have been picked up or removed since the scan, so validity is
              // checked only after the permit is held.
              if (!item.isValid()) {
                semaphore.release();
                return;
              }
              // A copy of the stack goes into the roomy inventory; the index that addItem returns
              // is shown in the message.
              int addedIndex = roomyInventory.addItem(((Item) item).getItemStack().clone());
              // The dropped entity is removed right after its copy is stored, so the item does not
              // exist twice.
              item.remove();
              player.sendMessage(
                  Component.text(((Item) item).getItemStack().getType() + " added to roomy inventory [" + addedIndex + "]"));
              semaphore.release();
              return;
            } catch (InterruptedException e) {
              Bukkit.getLogger().warning("EntityDetectionRunnable.run Semaphore " + e.getMessage());
              // The permit was not acquired when the wait is interrupted, so there is nothing to
              // release.
              return;
            }
          }
        }
      });

    }

    /**
     * Compares squared distances to avoid a square root; radius 3 means distanceSquared <= 9.
     * Players are excluded.
     */
    public static List<Entity> getEntitiesAroundPoint(Location playerLocation, double radius) {
      List<Entity> entities = new ArrayList<>();

      // Every entity in the world is checked, so each run costs more as the world holds more
      // entities.
      for (Entity entity : playerLocation.getWorld().getEntities()) {
        if (entity.getWorld() != playerLocation.getWorld() || entity instanceof Player)
          continue; // Skip entities in other worlds and players

        if (entity.getLocation().distanceSquared(playerLocation) <= radius * radius) {
          entities.add(entity);
        }
      }
      return entities;
    }
  }
}
