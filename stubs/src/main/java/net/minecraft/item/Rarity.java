// Stand-in for Minecraft 1.16.5: how rare an item is (name colour).
package net.minecraft.item;

public enum Rarity {
    /**
     * Only UNCOMMON exists here; the game's enum also has COMMON, RARE and EPIC.
     */
    UNCOMMON
}
