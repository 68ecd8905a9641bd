// Stand-in for the Bukkit API's materials: a handful, each with its max stack size.
package org.bukkit;

public enum Material {
    DIAMOND(64), STONE(64), DIRT(64), COBBLESTONE(64), OAK_LOG(64), EGG(16), ENDER_PEARL(16), DIAMOND_SWORD(1);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
