/*
 * Registers the dungeon entrance world-generation feature under the "customdungeon" namespace and
 * builds its decorated, configured form. The feature instance is created lazily by the deferred
 * register. setup must run only after that register has filled DUNGEON_ENTRANCE, and CONFIGURED
 * stays null until setup has run.
 */
package fr.renvano.customdungeon.registry;

import fr.renvano.customdungeon.gen.DungeonEntranceFeature;

import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.IFeatureConfig;
import net.minecraft.world.gen.feature.NoFeatureConfig;
import net.minecraft.world.gen.placement.ChanceConfig;
import net.minecraft.world.gen.placement.NoPlacementConfig;
import net.minecraft.world.gen.placement.Placement;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModFeatures {
    private ModFeatures() {}

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "customdungeon");

    public static final RegistryObject<Feature<NoFeatureConfig>> DUNGEON_ENTRANCE =
            FEATURES.register("dungeon_entrance", DungeonEntranceFeature::new);

    /** Feature configurée et placée (voir {@link #setup()}). */
    public static ConfiguredFeature<?, ?> CONFIGURED;

    /**
     * Calling DUNGEON_ENTRANCE.get() here ties setup to registration order. The decorators apply
     * in the order written, each wrapping the result of the previous call.
     */
    public static void setup() {
        // Feature configurée, puis décorée : placement sans configuration, position dans le chunk,
        // puis chance (1).
        CONFIGURED = DUNGEON_ENTRANCE.get().func_225566_b_(IFeatureConfig.field_202429_e)
                .func_227228_a_(Placement.field_242906_k.func_227446_a_(NoPlacementConfig.field_236556_b_))
                .func_242728_a()
                .func_227228_a_(Placement.field_242898_b.func_227446_a_(new ChanceConfig(1)));
    }
}
