// Stand-in for Minecraft 1.16.5: a world-generation feature (registered through Forge, placed by its override).
package net.minecraft.world.gen.feature;

import java.util.Random;

import com.mojang.serialization.Codec;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class Feature<FC extends IFeatureConfig> extends ForgeRegistryEntry<Feature<?>> {
    public Feature(Codec<FC> codec) {
    }

    /** withConfiguration. */
    public ConfiguredFeature<FC, ?> func_225566_b_(FC config) {
        return new ConfiguredFeature<>(this, config);
    }

    /** generate: place the feature at pos. */
    public abstract boolean func_241855_a(ISeedReader reader, ChunkGenerator generator, Random random,
                                          BlockPos pos, FC config);
}
