/*
 * Defines a world-generation feature with no configuration whose placement method forwards the
 * world reader, random source and position to DungeonWorldGen.placeFeature.
 */
package fr.renvano.customdungeon.gen;

import java.util.Random;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.NoFeatureConfig;

/** World-generation feature that hands dungeon entrance placement to DungeonWorldGen. */
public class DungeonEntranceFeature extends Feature<NoFeatureConfig> {
    public DungeonEntranceFeature() {
        super(NoFeatureConfig.field_236558_a_);
    }

    @Override
    public boolean func_241855_a(ISeedReader reader, ChunkGenerator generator, Random random,
                                 BlockPos pos, NoFeatureConfig config) {
        // The boolean from DungeonWorldGen is returned unchanged, so that class alone decides the
        // reported outcome.
        return DungeonWorldGen.placeFeature(reader, random, pos);
    }
}
