// Stand-in for Minecraft 1.16.5: generation steps (the one the shrine structure names).
package net.minecraft.world.gen;

public class GenerationStage {
    public enum Decoration {
        SURFACE_STRUCTURES
    }
}
