// Stand-in for Minecraft 1.16.5: "1 in chance" placement configuration.
package net.minecraft.world.gen.placement;

public class ChanceConfig {
    public ChanceConfig(int chance) {
    }
}
