// Stand-in for Minecraft 1.16.5: configuration of a feature or structure.
package net.minecraft.world.gen.feature;

public interface IFeatureConfig {
    /** The shared empty configuration. */
    NoFeatureConfig field_202429_e = NoFeatureConfig.field_236559_b_;
}
