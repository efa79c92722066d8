// Stand-in for Minecraft 1.16.5: which hand holds the item.
package net.minecraft.util;

public enum Hand {
    MAIN_HAND
}
