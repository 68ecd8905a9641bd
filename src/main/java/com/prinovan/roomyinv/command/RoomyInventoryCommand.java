/*
 * Handles /rvt for players. With no arguments it enables the roomy inventory and opens the
 * selected page; otherwise the first argument picks swap, sniff, disable, clear or a page number.
 * Enabling goes through playerInit, which creates and registers an environment on first use and
 * makes sure a detection task is running.
 */
package com.prinovan.roomyinv.command;

import com.prinovan.roomyinv.RoomyInvPlugin;
import com.prinovan.roomyinv.RoomyInventory;
import com.prinovan.roomyinv.task.NearByEntityDetection;
import com.prinovan.roomyinv.user.PlayerEnvironment;

import java.util.Arrays;
import java.util.Optional;

import net.kyori.adventure.text.Component;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RoomyInventoryCommand implements CommandExecutor {

    private RoomyInvPlugin roomyInvPlugin;

    public RoomyInventoryCommand(RoomyInvPlugin roomyInvPlugin) {
        this.roomyInvPlugin = roomyInvPlugin;
    }

    /**
     * Executes the given command, returning its success
     *
     * @param sender  Source of the command
     * @param command Command which was executed
     * @param label   Alias of the command which was used
     * @param args    Passed command arguments
     * @return true if a valid command, otherwise false
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders get false, which makes Bukkit show the command usage.
        if(!(sender instanceof Player)) return false;
        Player player = (Player) sender;
        if(args.length == 0) {
            // playerInit runs first so getPlayerRoomyInventory finds an environment even on first
            // use.
            playerInit(player);

            PlayerEnvironment.getPlayerRoomyInventory(player.getName()).open(player);

            return true;
        }

        // A player without an environment gets one here, which also starts detection, so get() has
        // a value in every branch below.
        Optional<PlayerEnvironment.Environment> playerEnv = PlayerEnvironment.getEnvironment(player.getName()).or(() -> {
            playerInit(player);
            return PlayerEnvironment.getEnvironment(player.getName());
        });

        int invIndex = 0;
        switch (args[0].toLowerCase()) {
            case "swap":
                player.sendMessage("/rvt swap");
                if(swapInventorySlot(player, playerEnv.get())) {
                    player.sendMessage("The roomy inventory has been swapped");
                }
                break;
            case "sniff":
                // A missing second argument maps to the empty string and matches neither case, so
                // "/rvt sniff" alone changes nothing and still returns true.
                switch (args.length < 2 ? "" : args[1].toLowerCase()) {
                    case "enable":
                        player.sendMessage("/rvt sniff enable");
                        playerEnv.get().setEnableSniff(true);
                        player.sendMessage("enabled");
                        player.sendMessage("If your main inventory is full, the item in the last slot will automatically be moved to the roomy inventory when you move a item from the chest.");
                        break;
                    case "disable":
                        player.sendMessage("/rvt sniff disable");
                        playerEnv.get().setEnableSniff(false);
                        player.sendMessage("disabled");
                        break;
                }
                break;
            case "disable":
                player.sendMessage("/rvt disable");
                playerEnv.get().setEnableSniff(false);
                Bukkit.getLogger().info("disable isNull " + playerEnv.get().getBukkitTask());
                // The task is stopped before the flag is cleared; with the flag false,
                // onPlayerJoin will not start it again.
                NearByEntityDetection.stopNearbyEntityDetection(playerEnv.get());
                playerEnv.get().setEnableNearbyEntityDetection(false);
                player.sendMessage("It has been disabled, but the item remains. If you want to remove all items from the roomy inventories, type '/rvt clear'.");
                player.sendMessage("You can enable again with '/rvt' or 'rvt [<index>]' command.");
                break;
            case "clear":
                player.sendMessage("/rvt clear");
                // Empties every created page but leaves detection and sniffing as they are.
                playerEnv.get().getRoomyInventory().clearAll();
                player.sendMessage("cleared");
                break;
            default:
                try {
                    // Worked cases: "/rvt 300" parses, fails the range check and logs input 300;
                    // "/rvt abc" fails in parsing, so the log shows the initial 0. Both return
                    // false.
                    invIndex = Integer.valueOf(args[0]);
                    if(invIndex < 0 || invIndex > 255) throw new NumberFormatException(invIndex + " out of range");
                } catch (NumberFormatException e) {
                    Bukkit.getLogger().warning("RoomyInventoryCommand.onCommand valueOf (NumberFormatException) input: " + invIndex + ", error: " + e.getMessage());
                    player.sendMessage(Component.text("Only numbers from 0 to 255 can be entered."));
                    return false;
                }
                // Choosing a page turns detection back on, which undoes "/rvt disable".
                playerInit(player);
                playerEnv.get().getRoomyInventory().setInventoryIndex(invIndex);
                playerEnv.get().getRoomyInventory().open(player);
                break;
        }

        return true;
    }

    /**
     * Makes sure an environment exists and its task is running, then marks detection enabled;
     * repeated calls change nothing but resend the message.
     */
    private void playerInit(Player player) {
        Optional<PlayerEnvironment.Environment> playerEnv = PlayerEnvironment.getEnvironment(player.getName());
        if(playerEnv.isEmpty()) {
            PlayerEnvironment.Environment newEnv = new PlayerEnvironment.Environment(new RoomyInventory(), null);
            PlayerEnvironment.addEnvironment(player.getName(), newEnv);
            NearByEntityDetection.startItemDetection(roomyInvPlugin, newEnv, player);
            newEnv.setEnableNearbyEntityDetection(true);
            player.sendMessage("Roomy inventory enabled.");
        } else {
            if(playerEnv.get().getBukkitTask() == null || playerEnv.get().getBukkitTask().isCancelled())
                NearByEntityDetection.startItemDetection(roomyInvPlugin, playerEnv.get(), player);
            playerEnv.get().setEnableNearbyEntityDetection(true);
            player.sendMessage("Roomy inventory enabled.");
        }
    }

    /**
     * Rotates three 27-slot blocks, leaving the hotbar (slots 0–8) alone. Player slots 9–35 go to
     * page slots 0–26, those move to 27–53, and 27–53 go to the player; for example, player slot 9
     * goes to page slot 0, page slot 0 to 27, and 27 to player slot 9.
     */
    private boolean swapInventorySlot(Player player, PlayerEnvironment.Environment playerEnv) {
        try{
            ItemStack[] baseItemStack = player.getInventory().getStorageContents();
            ItemStack[] roomyItemStack = playerEnv.getRoomyInventory().getInventory().getStorageContents();
            ItemStack[] copyBaseItemStack = Arrays.copyOfRange(baseItemStack, 9, 36);
            for(int i=9; i<36; i++) {
                // Page slots 27–53 must be read here, before the next loop overwrites them.
                baseItemStack[i] = roomyItemStack[i+18];
            }
            for(int i=0; i<27; i++) {
                roomyItemStack[i+27] = roomyItemStack[i];
            }
            for(int i=0; i<27; i++) {
                roomyItemStack[i] = copyBaseItemStack[i];
            }
            player.getInventory().setStorageContents(baseItemStack);
            playerEnv.getRoomyInventory().getInventory().setStorageContents(roomyItemStack);
            return true;
        } catch (Exception e) {
            // Any exception is logged with its stack trace and the method returns false, so
            // onCommand sends no success message.
            Bukkit.getLogger().warning(ExceptionUtils.getStackTrace(e));
        }
        return false;
    }
}
