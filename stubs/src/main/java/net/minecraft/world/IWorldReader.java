// Stand-in for Minecraft 1.16.5: block reading plus heights, biomes and chunks.
package net.minecraft.world;

import javax.annotation.Nullable;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.ChunkStatus;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.gen.Heightmap;

public interface IWorldReader extends IBlockReader {
    /** getHeight: the heightmap height of a column. */
    int func_201676_a(Heightmap.Type type, int x, int z);

    /** getBiome */
    Biome func_226691_t_(BlockPos pos);

    /** getNoiseBiome: biome at biome (quarter) coordinates. */
    Biome func_225526_b_(int x, int y, int z);

    /** getChunk: null when the chunk is not there and {@code nonnull} is false. */
    @Nullable
    IChunk func_217353_a(int chunkX, int chunkZ, ChunkStatus status, boolean nonnull);
}
