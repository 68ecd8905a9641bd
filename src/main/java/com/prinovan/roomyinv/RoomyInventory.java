/*
 * Holds up to 256 chest-sized pages of 54 slots for one player, with one page selected at a time.
 * Pages are created on first open or access and titled with their page number. Custom
 * serialization stands in for the Bukkit inventories: they are written as a material name and an
 * amount per slot and rebuilt as new inventories on read.
 */
package com.prinovan.roomyinv;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class RoomyInventory implements InventoryHolder, Serializable {

    public static final String NAME_ROOMY_INVENTORY = "Roomy Inventory";
    public static final int SIZE_ROOMY_INVENTORY = 54;
    public static final int MAX_NUMBER_OF_ROOMY_INVENTORIES = 256;

    /**
     * Pages 0 to 255; a null entry is a page that has not been created or restored.
     */
    private Inventory[] inv;
    /**
     * Selected page; writeObject does not store it, so a deserialized object starts at page 0.
     */
    private int index;

    private void initItemSetting() {
        inv[index].setItem(0, new ItemStack(Material.DIAMOND));
    }

    public RoomyInventory() {
        this.inv = new Inventory[MAX_NUMBER_OF_ROOMY_INVENTORIES];
        this.index = 0;
        createInventoryIfEmpty();
    }

    /**
     * Only the upper bound is checked, and the page itself is created later by open or
     * getInventory; for example, 300 returns false and keeps the current page.
     */
    public boolean setInventoryIndex(int index) {
        if(index >= MAX_NUMBER_OF_ROOMY_INVENTORIES) return false;
        this.index = index;
        return true;
    }

    public void open(Player player) {
        createInventoryIfEmpty();
        player.openInventory(inv[index]);
    }

    public Inventory getInventory() {
        createInventoryIfEmpty();
        return inv[index];
    }

    public int addItem(ItemStack item) {
        // Unlike open and getInventory, this does not create the page first, so the selected page
        // must already exist.
        inv[index].addItem(item);

        return index;
    }

    private void createInventoryIfEmpty() {
        if (inv[index] == null) {
            // The title joins name and page, so page 3 becomes "Roomy Inventory 3".
            inv[index] = Bukkit.createInventory(null, SIZE_ROOMY_INVENTORY, Component.text(NAME_ROOMY_INVENTORY + ' ' + index));
        }
    }

    public void clearAll() {
        for(int i=0; i<MAX_NUMBER_OF_ROOMY_INVENTORIES; i++) {
            if(inv[i] != null) {
                inv[i].clear();
            }
        }
    }

    /**
     * Per page the stream holds the page number and a presence flag, and for a present page 54
     * entries, each either null or a material name followed by its amount.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        for(int i=0; i<MAX_NUMBER_OF_ROOMY_INVENTORIES; i++) {
            out.writeInt(i);
            if(inv[i] == null) {
                out.writeBoolean(false);
            } else {
                out.writeBoolean(true);
                for(int j=0; j<SIZE_ROOMY_INVENTORY; j++) {
                    if(inv[i].getStorageContents()[j] == null) {
                        out.writeObject(null);
                    } else {
                        out.writeObject(inv[i].getStorageContents()[j].getType().name());
                        out.writeInt(inv[i].getStorageContents()[j].getAmount());
                    }
                }
            }
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        inv = new Inventory[MAX_NUMBER_OF_ROOMY_INVENTORIES];
        for(int i=0; i<MAX_NUMBER_OF_ROOMY_INVENTORIES; i++) {
            // The stored page number decides where a restored page lands; reads must follow
            // writeObject's exact order or the stream falls out of step.
            int readIndex = in.readInt();
            if(in.readBoolean()) {
                ItemStack[] itemStacks = new ItemStack[SIZE_ROOMY_INVENTORY];
                for(int j=0; j<SIZE_ROOMY_INVENTORY; j++) {
                    Object material = in.readObject();
                    if(material == null) {
                        itemStacks[j] = null;
                    } else {
                        // Material.valueOf throws IllegalArgumentException for a name the running
                        // server does not know.
                        itemStacks[j] = new ItemStack(Material.valueOf((String) material), in.readInt());
                    }
                }
                inv[readIndex] = Bukkit.createInventory(null, SIZE_ROOMY_INVENTORY, Component.text(NAME_ROOMY_INVENTORY + ' ' + readIndex));
                inv[readIndex].setStorageContents(itemStacks);
            }
        }
    }
}
