// Stand-in for Minecraft 1.16.5: a player's progress on one advancement: done or not.
package net.minecraft.advancements;

public class AdvancementProgress {
    private final boolean done;

    public AdvancementProgress(boolean done) {
        this.done = done;
    }

    /** isDone. */
    public boolean func_192105_a() {
        return done;
    }
}
