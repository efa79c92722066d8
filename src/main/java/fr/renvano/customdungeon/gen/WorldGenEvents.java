package fr.renvano.customdungeon.gen;

import fr.renvano.customdungeon.registry.ModStructures;

import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.feature.IFeatureConfig;
import net.minecraft.world.gen.feature.StructureFeature;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.world.BiomeLoadingEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Hooks the mod into world generation: adds the shrine structure to loading biomes and sets up
 *  server worlds as they load. */
public final class WorldGenEvents {
    private WorldGenEvents() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBiome(BiomeLoadingEvent event) {
        StructureFeature<?, ?> cf = ModStructures.CONFIGURED;
        if (cf == null && ModStructures.DUNGEON_SHRINE.isPresent()) {
            ModStructures.CONFIGURED = ModStructures.DUNGEON_SHRINE.get().func_236391_a_(IFeatureConfig.field_202429_e);
            cf = ModStructures.CONFIGURED;
        }
        if (cf != null) event.getGeneration().func_242516_a(cf);
    }

    /** Binds the world's chunk generator, registers the shrine structure with it (excluded in
     *  instance-only dimensions) and revives the world's completed embedded placements. */
    @SubscribeEvent
    public static void onWorldLoad(WorldEvent.Load event) {
        if (!(event.getWorld() instanceof ServerWorld)) return;
        ServerWorld level = (ServerWorld) event.getWorld();
        ChunkGenerator gen = level.func_72863_F().field_186029_c;
        DungeonWorldGen.bindGenerator(gen, level.func_234923_W_().func_240901_a_());
        // The shrine structure is only included outside instance-only dimensions.
        boolean sealed = DungeonWorldGen.isInstanceOnlyDimension(level.func_234923_W_().func_240901_a_());
        ModStructures.inject(gen.func_235957_b_(), !sealed);
        EmbedQueue.revive(level);
    }
}
