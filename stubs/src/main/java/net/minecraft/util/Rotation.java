// Stand-in for Minecraft 1.16.5: structure placement rotation (only NONE is used).
package net.minecraft.util;

public enum Rotation {
    NONE
}
