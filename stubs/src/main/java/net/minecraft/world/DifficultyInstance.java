// Stand-in for Minecraft 1.16.5: the local difficulty at a position (here just the world difficulty).
package net.minecraft.world;

public class DifficultyInstance {
    public DifficultyInstance(Difficulty difficulty) {
    }
}
