/*
 * Keeps per-player state in a static map keyed by player name. Each Environment holds the player's
 * roomy inventory, the handle of the nearby-item task and two toggles. Environment is
 * Serializable, but the task handle is transient, so an environment that is read back has a null
 * task. setAllEnvironments swaps in a whole map, and later lookups use that map.
 */
package com.prinovan.roomyinv.user;

import com.prinovan.roomyinv.RoomyInventory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

public class PlayerEnvironment {

    @NotNull
    private static Map <String, Environment> env = new HashMap <>();

    /**
     * Returns the live map, not a copy, so changes made by a caller affect every lookup.
     */
    public static Map <String, Environment> getAllEnvironments() {
        return env;
    }

    public static void setAllEnvironments(Map <String, Environment> env) {
        PlayerEnvironment.env = env;
    }

    public static void addEnvironment(String player, Environment env) {
        // An existing environment under the same name is replaced.
        PlayerEnvironment.env.put(player, env);
    }

    public static Optional <Environment> getEnvironment(String player) {
        return Optional.ofNullable(env.get(player));
    }

    public static boolean isPlayerEnableSniff(String player) {
        Optional <Environment> playerEnv = getEnvironment(player);
        // A player with no environment counts as sniff disabled, and a warning is logged.
        if (playerEnv.isEmpty()) {
            Bukkit.getLogger().warning("@ [isPlayerEnableSniff] no user environment");
            return false;
        }
        return playerEnv.get().isEnableSniff();
    }

    public static RoomyInventory getPlayerRoomyInventory(String player) {
        Optional <Environment> playerEnv = getEnvironment(player);
        if (playerEnv.isEmpty()) {
            Bukkit.getLogger().warning("@ [getPlayerRoomyInventory] no " + player + " roomy inventory");
            // Also returns null when the environment exists but holds no roomy inventory.
            return null;
        }
        return playerEnv.get().getRoomyInventory();
    }

    public static class Environment implements Serializable {

        private RoomyInventory roomyInventory;

        /**
         * Not serialized, so after reading back this is null until a new task is set.
         */
        private transient BukkitTask bukkitTask;

        private boolean enableSniff;

        private boolean enableNearbyEntityDetection;

        public Environment(RoomyInventory roomyInventory, BukkitTask bukkitTask) {
            this.roomyInventory = roomyInventory;
            this.bukkitTask = bukkitTask;
            this.enableSniff = false;
            this.enableNearbyEntityDetection = false;
            // The detection flag starts true only when a live task is passed in; setBukkitTask
            // does not change it afterward.
            if (null != this.bukkitTask && !this.bukkitTask.isCancelled()) {
                this.enableNearbyEntityDetection = true;
            }
        }

        public RoomyInventory getRoomyInventory() {
            return roomyInventory;
        }

        public BukkitTask getBukkitTask() {
            return bukkitTask;
        }

        public void setBukkitTask(BukkitTask task) {
            this.bukkitTask = task;
        }

        public boolean isEnableSniff() {
            return enableSniff;
        }

        public void setEnableSniff(boolean enable) {
            this.enableSniff = enable;
        }

        public boolean isEnableNearbyEntityDetection() {
            return this.enableNearbyEntityDetection;
        }

        public void setEnableNearbyEntityDetection(boolean enable) {
            this.enableNearbyEntityDetection = enable;
        }
    }

}
