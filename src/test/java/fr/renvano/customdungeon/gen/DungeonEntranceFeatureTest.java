/*
 * Checks the registered dungeon entrance feature on a started host. Placed on dry ground in chunk
 * 0, it succeeds and leaves four portal tiles bound to the well dungeon. Placed in chunk 2 after
 * that chunk is flooded at y 63, it returns false and binds none. Both placements share one
 * Random, so the second one draws where the first left off. boundPortals counts the results in one
 * chunk's layer at y 65.
 */
package fr.renvano.customdungeon.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renvano.customdungeon.Host;
import fr.renvano.customdungeon.tile.DungeonPortalTile;

import java.nio.file.Path;
import java.util.Random;

import net.minecraft.block.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.gen.WorldGenRegion;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.IFeatureConfig;
import net.minecraft.world.gen.feature.NoFeatureConfig;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J20: the entrance feature a datapack's worldgen places, customdungeon:dungeon_entrance. */
class DungeonEntranceFeatureTest {
    @TempDir
    static Path dir;

    @Test
    @SuppressWarnings("unchecked")
    void buildsShrineAtStandButNotOnWater() {
        // The well dungeon spawns naturally with rarity 1 and min_chunk_distance 1. The test uses
        // only the world that the started host returns.
        ServerWorld world = Host.start(dir, Host.DUNGEONS + "well/dungeon.json",
                "{'natural_spawn':{'enabled':true,'rarity':1,'min_chunk_distance':1}}").func_241755_D_();
        // This unchecked cast is why the method suppresses warnings. The feature is looked up by
        // its datapack id.
        Feature<NoFeatureConfig> entrance = (Feature<NoFeatureConfig>) ForgeRegistries.FEATURES
                .getValue(new ResourceLocation("customdungeon", "dungeon_entrance"));
        Random random = new Random(7);
        assertTrue(entrance.func_225566_b_(IFeatureConfig.field_202429_e)
                .place(new WorldGenRegion(world), world.func_72863_F().field_186029_c, random, new BlockPos(0, 0, 0)));
        assertEquals(4, boundPortals(world, 0), "the 4 inner tiles of the portal over the stand");

        // Chunk x 2 spans blocks 32 to 47, so this loop covers that chunk's whole z 0 to 15 layer
        // at y 63 before the second placement.
        for (int x = 32; x < 48; x++) for (int z = 0; z < 16; z++) {
            world.func_180501_a(new BlockPos(x, 63, z), Blocks.field_150355_j.func_176223_P(), 2);
        }
        assertFalse(entrance.func_225566_b_(IFeatureConfig.field_202429_e)
                .place(new WorldGenRegion(world), world.func_72863_F().field_186029_c, random, new BlockPos(32, 0, 0)));
        // Scans x 32 to 47, the flooded chunk, so a rejected placement must leave no bound portal
        // there.
        assertEquals(0, boundPortals(world, 2));
    }

    /** Portal tiles bound to the dungeon in the chunk's row at y 65 (one above the ground's stand). */
    static int boundPortals(ServerWorld world, int chunkX) {
        int n = 0;
        // chunkX << 4 is the chunk's first block, so chunk 2 gives x 32 through 47. z stays 0 to
        // 15, so only chunks in the z 0 row are counted.
        for (int x = chunkX << 4; x < (chunkX << 4) + 16; x++) for (int z = 0; z < 16; z++) {
            TileEntity te = world.func_175625_s(new BlockPos(x, 65, z));
            // A tile counts only if it is a DungeonPortalTile whose dungeon id equals
            // customdungeon:well. Any other tile entity, or an empty position, is skipped.
            if (te instanceof DungeonPortalTile && new ResourceLocation("customdungeon", "well")
                    .equals(((DungeonPortalTile) te).getDungeonId())) n++;
        }
        return n;
    }
}
