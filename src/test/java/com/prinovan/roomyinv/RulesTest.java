/*
 * Checks, without loading the plug-in, when a page counts as full, the page index limit and how a
 * data file that does not exist reads.
 */
package com.prinovan.roomyinv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinovan.roomyinv.common.InvSerialization;
import com.prinovan.roomyinv.event.InventoryFullEvent;

import java.io.File;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on. */
class RulesTest {

    @Test
    void fullMeansNoEmptySlotAndNoSpaceAlsoNoRoomInASameTypeStack() {
        Inventory inventory = Bukkit.createInventory(null, 54, Component.text("page"));
        // 53 * 64 = 3392 stone fills slots 0 to 52 and leaves slot 53 empty, so the page is
        // neither full nor short of room for an egg.
        inventory.addItem(new ItemStack(Material.STONE, 53 * 64));
        assertFalse(InventoryFullEvent.isInventoryFull(inventory));
        assertFalse(InventoryFullEvent.isInventoryFullNoSpace(inventory, new ItemStack(Material.EGG)));

        // The 40 extra stone go into slot 53, so no slot is empty, yet that stack has 24 spare:
        // stone still fits, an egg does not.
        inventory.addItem(new ItemStack(Material.STONE, 40));
        assertTrue(InventoryFullEvent.isInventoryFull(inventory));
        assertFalse(InventoryFullEvent.isInventoryFullNoSpace(inventory, new ItemStack(Material.STONE)));
        assertTrue(InventoryFullEvent.isInventoryFullNoSpace(inventory, new ItemStack(Material.EGG)));
    }

    @Test
    void pageIndexStopsAt255() {
        RoomyInventory roomy = new RoomyInventory();
        assertTrue(roomy.setInventoryIndex(255));
        // 256 is refused and the index stays 255, as the title shows.
        assertFalse(roomy.setInventoryIndex(256));
        assertEquals(Component.text("Roomy Inventory 255"), roomy.getInventory().title());
    }

    @Test
    void missingDataFileGivesNothing(@TempDir File folder) {
        assertTrue(InvSerialization.deserialize(new File(folder, "data.obj").getPath()).isEmpty());
    }
}
