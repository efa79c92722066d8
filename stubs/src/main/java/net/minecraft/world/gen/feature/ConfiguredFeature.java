// Stand-in for Minecraft 1.16.5: a feature with its configuration and the placements attached to it, in order.
package net.minecraft.world.gen.feature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.IDecoratable;
import net.minecraft.world.gen.placement.ConfiguredPlacement;

public class ConfiguredFeature<FC extends IFeatureConfig, F extends Feature<FC>>
        implements IDecoratable<ConfiguredFeature<?, ?>> {
    private final F feature;
    private final FC config;
    private final List<ConfiguredPlacement<?>> placements;

    public ConfiguredFeature(F feature, FC config) {
        this(feature, config, Collections.<ConfiguredPlacement<?>>emptyList());
    }

    private ConfiguredFeature(F feature, FC config, List<ConfiguredPlacement<?>> placements) {
        this.feature = feature;
        this.config = config;
        this.placements = placements;
    }

    /** withPlacement: a copy with one more placement. */
    @Override
    public ConfiguredFeature<?, ?> func_227228_a_(ConfiguredPlacement<?> placement) {
        List<ConfiguredPlacement<?>> list = new ArrayList<>(placements);
        list.add(placement);
        return new ConfiguredFeature<>(feature, config, Collections.unmodifiableList(list));
    }

    public F feature() {
        return feature;
    }

    public FC config() {
        return config;
    }

    public List<ConfiguredPlacement<?>> placements() {
        return placements;
    }

    /** Places the feature at pos with its configuration (placements are recorded, not applied). */
    public boolean place(ISeedReader reader, ChunkGenerator generator, Random random, BlockPos pos) {
        return feature.func_241855_a(reader, generator, random, pos, config);
    }
}
