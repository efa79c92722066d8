// Stand-in for Minecraft 1.16.5: the world difficulty setting.
package net.minecraft.world;

public enum Difficulty {
    NORMAL
}
