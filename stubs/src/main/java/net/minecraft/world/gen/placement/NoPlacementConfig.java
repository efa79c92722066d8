// Stand-in for Minecraft 1.16.5: the empty placement configuration.
package net.minecraft.world.gen.placement;

public class NoPlacementConfig {
    public static final NoPlacementConfig field_236556_b_ = new NoPlacementConfig();
}
