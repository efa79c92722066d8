// Stand-in for Minecraft 1.16.5: the heightmap types the mod asks for (each counts the highest non-air block here).
package net.minecraft.world.gen;

public class Heightmap {
    public enum Type {
        WORLD_SURFACE_WG,
        WORLD_SURFACE,
        MOTION_BLOCKING_NO_LEAVES
    }
}
