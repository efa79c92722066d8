// Stand-in for Minecraft 1.16.5: structure placement mirror (only NONE is used).
package net.minecraft.util;

public enum Mirror {
    NONE
}
