/*
 * Plugin entry point that wires the rvt command and its tab completer and registers itself and the
 * inventory-full listener for events. At startup it restores the per-player environments from a
 * serialized file in the data folder, and at shutdown it writes them back. Join and quit events
 * keep each player's nearby-entity detection task in step with the stored environment, so a task
 * runs only while its player is online.
 */
package com.prinovan.roomyinv;

import com.prinovan.roomyinv.command.RoomyInventoryCommand;
import com.prinovan.roomyinv.command.RoomyInventoryTabCompleter;
import com.prinovan.roomyinv.common.InvSerialization;
import com.prinovan.roomyinv.listener.InventoryFullEventListener;
import com.prinovan.roomyinv.task.NearByEntityDetection;
import com.prinovan.roomyinv.user.PlayerEnvironment;

import java.io.File;
import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class RoomyInvPlugin extends JavaPlugin implements Listener {

    /**
     * Kept in the plugin data folder; onEnable reads this file and onDisable writes it.
     */
    private static final String ENV_FILE_NAME = "data.obj";
    private InventoryFullEventListener inventoryFullEventListener = new InventoryFullEventListener(this);

    @Override
    public void onEnable() {
        saveDefaultConfig();

        this.getLogger().info("@ RoomyInvPlugin has been enabled!");
        this.getServer().getPluginManager().registerEvents(this, this);
        this.getServer().getPluginManager().registerEvents(inventoryFullEventListener, this);
        this.getServer().getPluginCommand("rvt").setExecutor(new RoomyInventoryCommand(this));
        this.getServer().getPluginCommand("rvt").setTabCompleter(new RoomyInventoryTabCompleter());

        // Loading runs after the command and listener registration; if deserialize yields no
        // object, the environment store is left untouched.
        InvSerialization.deserialize(getDataFolder() + File.separator + ENV_FILE_NAME).ifPresent(obj -> {
            PlayerEnvironment.setAllEnvironments((Map) obj);
        });
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        this.getLogger().info("@ RoomyInvPlugin has been disable!");
        HandlerList.unregisterAll(inventoryFullEventListener);
        // Writes every stored environment to the same file that onEnable reads back.
        InvSerialization.serialize(getDataFolder(), ENV_FILE_NAME, PlayerEnvironment.getAllEnvironments());
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        Optional<PlayerEnvironment.Environment> playerEnv = PlayerEnvironment.getEnvironment(player.getName());
        if(playerEnv.isEmpty()) return;
        if(playerEnv.get().isEnableNearbyEntityDetection()) {
            // A task is started only when none exists or the last one was cancelled, so rejoining
            // does not run two detection tasks for one player.
            if(playerEnv.get().getBukkitTask() == null || playerEnv.get().getBukkitTask().isCancelled())
                NearByEntityDetection.startItemDetection(this, playerEnv.get(), player);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // This pairs with onPlayerJoin, which starts the task again if detection is still enabled
        // for this player.
        PlayerEnvironment.getEnvironment(player.getName()).ifPresent(NearByEntityDetection::stopNearbyEntityDetection);
    }
}
