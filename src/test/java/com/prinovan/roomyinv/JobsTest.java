/*
 * Drives the loaded plug-in through whole jobs: each test empties the static PlayerEnvironment
 * map, loads a new Server from plugin.yml into a JUnit temporary folder and joins Alex, then acts
 * by command lines, events passed to the PluginManager and scheduler ticks. Results are read from
 * the plug-in's per-player state, the page it currently shows, Alex's 36 slots and the messages
 * his Player records. page() and task() look Alex up by name on each call, so they follow page
 * switches, rejoins and reloads. A restart is stop(), an emptied map and load() into the same
 * folder.
 */
package com.prinovan.roomyinv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinovan.roomyinv.user.PlayerEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of ../shared/jobs.md, through the plug-in as the server stand-in loads it from plugin.yml. */
class JobsTest {

    /**
     * A fresh folder per test; Server.load gives the plug-in the subfolder named after
     * plugin.yml's name, which the tests expect to be RoomyInv.
     */
    @TempDir
    File plugins;

    Server server;
    Player alex;

    @BeforeEach
    void start() throws Exception {
        // PlayerEnvironment keeps static state that outlives each Server, so it is emptied before
        // every load.
        PlayerEnvironment.setAllEnvironments(new HashMap<>());
        server = load();
        // Joining after load lets the join event reach any listeners the plug-in registered while
        // loading.
        alex = server.join("Alex");
    }

    Server load() throws Exception {
        Server server = new Server();
        server.load(getClass().getClassLoader(), plugins);
        return server;
    }

    void rvt(String args) {
        // trim turns rvt("") into the bare command "rvt" with no arguments; the line is split on
        // single spaces, so args must not hold doubled spaces.
        server.dispatchCommand(alex, ("rvt " + args).trim());
    }

    void fill(Player player) {
        // 36 * 64 = 2304 stone fill all 36 player slots with full stacks, leaving no empty slot.
        player.getInventory().addItem(new ItemStack(Material.STONE, 36 * 64));
    }

    Inventory page() {
        // The page currently selected for Alex, so it changes after rvt <index> or
        // setInventoryIndex.
        return PlayerEnvironment.getPlayerRoomyInventory("Alex").getInventory();
    }

    BukkitTask task() {
        return PlayerEnvironment.getEnvironment("Alex").get().getBukkitTask();
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) server.getScheduler().tick();
    }

    @Test
    void startCopiesConfigAndStopWritesData() {
        assertTrue(new File(plugins, "RoomyInv/config.yml").exists());
        rvt("");
        server.stop();
        assertTrue(new File(plugins, "RoomyInv/data.obj").exists());
    }

    @Test
    void restoreReadsPagesAndFlagsAndRestartsPickUp() throws Exception {
        rvt("sniff enable");
        page().setItem(4, new ItemStack(Material.EGG, 12));
        // Leaves Alex on page 9; after the reload the shown page is expected to be 0 again, so the
        // index is not restored, while the egg in page 0 slot 4 is.
        rvt("9");
        server.stop();
        // Empties the static state as a restart would, so everything checked below has to come
        // from data.obj.
        PlayerEnvironment.setAllEnvironments(new HashMap<>());

        server = load();
        alex = server.join("Alex");
        PlayerEnvironment.Environment env = PlayerEnvironment.getEnvironment("Alex").get();
        assertTrue(env.isEnableSniff());
        assertTrue(env.isEnableNearbyEntityDetection());
        assertFalse(task().isCancelled());
        assertEquals(Material.EGG, page().getItem(4).getType());
        assertEquals(12, page().getItem(4).getAmount());
        assertEquals(Component.text("Roomy Inventory 0"), page().title());
    }

    @Test
    void rvtEnablesAndOpensFirstPage() {
        rvt("");
        assertEquals(List.of("Roomy inventory enabled."), alex.messages);
        assertEquals(Component.text("Roomy Inventory 0"), alex.getOpenInventory().getTopInventory().title());
        assertNotNull(task());
    }

    @Test
    void rvtIndexOpensThatPageAndRejectsOthers() {
        rvt("255");
        assertEquals(Component.text("Roomy Inventory 255"), alex.getOpenInventory().getTopInventory().title());
        // Non-numbers and both sides of 0..255 fail alike: the range message, then the plugin.yml
        // usage, which PluginCommand sends only when the executor returns false, so
        // dispatchCommand returns false too.
        for (String bad : new String[] {"abc", "-1", "256"}) {
            alex.messages.clear();
            assertFalse(server.dispatchCommand(alex, "rvt " + bad));
            assertEquals("Only numbers from 0 to 255 can be entered.", alex.messages.get(0));
            assertTrue(alex.messages.get(1).startsWith("/rvt [swap"));
        }
        // A bare rvt after the rejected inputs reopens page 255, the last one chosen, not page 0.
        rvt("");
        assertEquals(Component.text("Roomy Inventory 255"), alex.getOpenInventory().getTopInventory().title());
    }

    @Test
    void swapRotatesTheThreeBands() {
        rvt("");
        alex.getInventory().setItem(0, new ItemStack(Material.DIAMOND_SWORD));
        alex.getInventory().setItem(9, new ItemStack(Material.STONE, 9));
        page().setItem(0, new ItemStack(Material.DIRT, 1));
        page().setItem(27, new ItemStack(Material.EGG, 2));
        // Expected rotation, checked at the first slot of each band: player slot 9 goes to page
        // slot 0, page 0 to page 27, and page 27 to player slot 9, while hotbar slot 0 stays.
        rvt("swap");
        assertEquals(Material.DIAMOND_SWORD, alex.getInventory().getItem(0).getType());
        assertEquals(Material.EGG, alex.getInventory().getItem(9).getType());
        assertEquals(Material.DIRT, page().getItem(27).getType());
        assertEquals(Material.STONE, page().getItem(0).getType());
        assertTrue(alex.messages.contains("The roomy inventory has been swapped"));
    }

    @Test
    void sniffMovesSlot35OnTheTickAfterAClickOrDrag() {
        rvt("sniff");
        rvt("sniff foo");
        assertFalse(PlayerEnvironment.isPlayerEnableSniff("Alex"));
        fill(alex);
        server.getPluginManager().callEvent(new InventoryClickEvent(alex.getOpenInventory(), alex.getInventory().getItem(0)));
        ticks(1);
        assertNotNull(alex.getInventory().getItem(35));

        rvt("sniff enable");
        server.getPluginManager().callEvent(new InventoryClickEvent(alex.getOpenInventory(), alex.getInventory().getItem(0)));
        // The move waits for the next tick, so slot 35 is still full right after the click; then
        // its 64 stone land in page slot 0.
        assertNotNull(alex.getInventory().getItem(35));
        ticks(1);
        assertNull(alex.getInventory().getItem(35));
        assertEquals(64, page().getItem(0).getAmount());

        alex.getInventory().setItem(35, new ItemStack(Material.DIRT, 3));
        server.getPluginManager().callEvent(new InventoryDragEvent(alex.getOpenInventory()));
        ticks(1);
        assertNull(alex.getInventory().getItem(35));
        // Page slot 0 now holds a full stone stack, so the dirt from the drag goes to slot 1.
        assertEquals(Material.DIRT, page().getItem(1).getType());

        rvt("sniff disable");
        alex.getInventory().setItem(35, new ItemStack(Material.DIRT, 3));
        server.getPluginManager().callEvent(new InventoryDragEvent(alex.getOpenInventory()));
        ticks(1);
        assertNotNull(alex.getInventory().getItem(35));
    }

    @Test
    void pickUpTakesNearbyItemsTheInventoryCannot() {
        rvt("");
        fill(alex);
        // Alex stands at (0, 64, 0), so these items lie 3 and 4 blocks away; one tick takes only
        // the nearer, putting the reach between the two.
        Item near = server.getWorld().dropItem(alex.getLocation().add(3, 0, 0), new ItemStack(Material.DIAMOND, 2));
        Item far = server.getWorld().dropItem(alex.getLocation().add(4, 0, 0), new ItemStack(Material.DIAMOND, 2));
        ticks(1);
        assertFalse(near.isValid());
        assertTrue(far.isValid());
        assertEquals(2, page().getItem(0).getAmount());
        assertEquals("DIAMOND added to roomy inventory [0]", alex.messages.get(1));

        // Slot 35 with 60 of 64 stone: no slot is empty but stone still fits, so only the egg is
        // something the inventory cannot take.
        alex.getInventory().setItem(35, new ItemStack(Material.STONE, 60));
        Item stackable = server.getWorld().dropItem(alex.getLocation(), new ItemStack(Material.STONE, 1));
        Item next = server.getWorld().dropItem(alex.getLocation(), new ItemStack(Material.EGG, 1));
        // Counting from the run at the first tick, the egg survives 29 more ticks and goes on the
        // 30th, so the task repeats every 30 ticks.
        ticks(29);
        assertTrue(next.isValid());
        ticks(1);
        assertFalse(next.isValid());
        assertTrue(stackable.isValid());
    }

    @Test
    void pickUpLeavesWhatThePageCannotTakeAndSkipsSpectators() {
        rvt("");
        fill(alex);
        // 54 * 64 = 3456 dirt fills the whole page, so the egg has nowhere to go and stays.
        page().addItem(new ItemStack(Material.DIRT, 54 * 64));
        Item egg = server.getWorld().dropItem(alex.getLocation(), new ItemStack(Material.EGG, 1));
        ticks(1);
        assertTrue(egg.isValid());

        Player sam = server.join("Sam");
        sam.setGameMode(GameMode.SPECTATOR);
        server.dispatchCommand(sam, "rvt");
        assertNull(PlayerEnvironment.getEnvironment("Sam").get().getBukkitTask());
    }

    @Test
    void disableStopsBothAndKeepsItemsUntilEnabledAgain() {
        rvt("sniff enable");
        page().setItem(3, new ItemStack(Material.EGG, 1));
        BukkitTask task = task();
        rvt("disable");
        assertTrue(task.isCancelled());
        assertFalse(PlayerEnvironment.isPlayerEnableSniff("Alex"));
        assertFalse(PlayerEnvironment.getEnvironment("Alex").get().isEnableNearbyEntityDetection());
        assertNotNull(page().getItem(3));
        // The disable notice is the second-to-last message, so one more line follows it.
        assertTrue(alex.messages.get(alex.messages.size() - 2).startsWith("It has been disabled, but the item remains."));
        rvt("4");
        assertFalse(task().isCancelled());
        assertTrue(PlayerEnvironment.getEnvironment("Alex").get().isEnableNearbyEntityDetection());
    }

    @Test
    void clearEmptiesEveryPage() {
        rvt("");
        page().setItem(0, new ItemStack(Material.EGG, 1));
        rvt("200");
        page().setItem(53, new ItemStack(Material.EGG, 1));
        rvt("clear");
        assertEquals("cleared", alex.messages.get(alex.messages.size() - 1));
        assertNull(page().getItem(53));
        // Switches to page 0 directly, without a command, to check that page too.
        PlayerEnvironment.getPlayerRoomyInventory("Alex").setInventoryIndex(0);
        assertNull(page().getItem(0));
    }

    @Test
    void quitCancelsTheTaskAndJoinStartsItAgain() {
        rvt("");
        BukkitTask task = task();
        server.quit("Alex");
        assertTrue(task.isCancelled());
        assertNull(task());
        alex = server.join("Alex");
        assertFalse(task().isCancelled());
        BukkitTask live = task();
        // A second join for a player already online must keep the same task rather than start
        // another.
        server.getPluginManager().callEvent(new PlayerJoinEvent(alex));
        assertEquals(live, task());
    }

    @Test
    void tabCompletesSubcommandsAndSniffModes() {
        // The trailing space becomes an empty last argument, so these are the completions for the
        // first and second word.
        assertEquals(List.of("swap", "sniff", "disable", "clear", "[<index>]"), server.tabComplete(alex, "rvt "));
        assertEquals(List.of("enable", "disable"), server.tabComplete(alex, "rvt sniff "));
        assertEquals(List.of(), server.tabComplete(alex, "rvt swap "));
    }

    @Test
    void consoleIsRefusedWithTheUsage() {
        List<String> console = new ArrayList<>();
        // console::add works as a CommandSender because sendMessage(String) is its only abstract
        // method; not being a player, it is refused and receives just the one usage line.
        assertFalse(server.dispatchCommand(console::add, "rvt"));
        assertEquals(List.of("/rvt [swap | sniff <enable|disable> | disable | clear | <index 0-255>]"), console);
    }
}
