// Stand-in for Minecraft 1.16.5: a world's generator: one biome, a column of block layers from y 0 (flat, or none for void), and its structure settings.
package net.minecraft.world.gen;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.gen.settings.DimensionStructuresSettings;

public class ChunkGenerator {
    private final BiomeProvider biomes;
    private final BlockState[] layers;
    private final DimensionStructuresSettings structures = new DimensionStructuresSettings();

    /** layers[y] is the block at height y in every column; an empty array makes a void world. */
    public ChunkGenerator(BiomeProvider biomes, BlockState[] layers) {
        this.biomes = biomes;
        this.layers = layers.clone();
    }

    /** The generated block at height y (air outside the layers). */
    public BlockState layerAt(int y) {
        if (y >= 0 && y < layers.length && layers[y] != null) {
            return layers[y];
        }
        return Blocks.field_150350_a.func_176223_P();
    }

    /** getNoiseHeightMinusOne: the highest non-air layer's y, -1 for a void world. */
    public int func_222531_c(int x, int z, Heightmap.Type type) {
        for (int y = layers.length - 1; y >= 0; y--) {
            if (!layerAt(y).func_196958_f()) {
                return y;
            }
        }
        return -1;
    }

    /** getSettings: the structures allowed to start in this world, with their spacing. */
    public DimensionStructuresSettings func_235957_b_() {
        return structures;
    }

    /** getBiomeProvider. */
    public BiomeProvider func_202090_b() {
        return biomes;
    }
}
