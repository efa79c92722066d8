// Stand-in for Minecraft 1.16.5: the fluid held at a position (water or lava blocks hold one).
package net.minecraft.fluid;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(true);
    public static final FluidState FULL = new FluidState(false);

    private final boolean empty;

    private FluidState(boolean empty) {
        this.empty = empty;
    }

    /** isEmpty */
    public boolean func_206888_e() {
        return empty;
    }
}
