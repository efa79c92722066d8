/*
 * Builds the mod's common Forge config spec once, in a static initializer, and pairs it with the
 * typed Common holder whose value handles the rest of the mod reads. register() hands that spec to
 * Forge as a COMMON config. The Common constructor defines every option inside a single "general"
 * section.
 */
package fr.renvano.customdungeon.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Options globales du mod. Les dungeons eux-mêmes ne sont <b>pas</b> ici :
 * ils vivent dans des fichiers JSON ({@link fr.renvano.customdungeon.data.def.DungeonDefinition})
 * chargés depuis les datapacks <i>et</i> depuis
 * {@code config/customdungeon/dungeons/}.
 */
public final class ModConfigs {
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final Common COMMON;

    static {
        // configure runs Common::new against the builder and then builds the spec, so the handles
        // in COMMON and the entries in COMMON_SPEC come from the same definitions.
        Pair<Common, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(Common::new);
        COMMON = pair.getLeft();
        COMMON_SPEC = pair.getRight();
    }

    private ModConfigs() {}

    /**
     * Registers the spec under the mod that ModLoadingContext.get() reports as currently loading,
     * so this belongs in mod loading code.
     */
    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, COMMON_SPEC);
    }

    public static final class Common {
        public final ForgeConfigSpec.BooleanValue worldGen;
        public final ForgeConfigSpec.BooleanValue debugLogs;
        public final ForgeConfigSpec.IntValue maxActiveInstances;
        public final ForgeConfigSpec.IntValue instanceSpacing;
        public final ForgeConfigSpec.IntValue instanceOriginY;
        public final ForgeConfigSpec.BooleanValue allowConfigOverrides;
        public final ForgeConfigSpec.BooleanValue protectDungeonBlocks;
        public final ForgeConfigSpec.IntValue defaultWorldGenChance;

        /**
         * Private, so instances only come from the configure call above.
         */
        private Common(ForgeConfigSpec.Builder b) {
            // push opens the "general" section, and every key defined below is nested under it
            // until the closing pop.
            b.comment("Custom Dungeon \u2014 global options (dungeons themselves are JSON datapacks).")
                    .push("general");

            worldGen = b.comment("Generate natural dungeon shrines in the world.")
                    .define("world_gen", true);
            debugLogs = b.comment("Verbose logs (JSON parse, spawn, instances).")
                    .define("debug_logs", false);
            maxActiveInstances = b.comment("Max simultaneous instances (0 = unlimited).")
                    .defineInRange("max_active_instances", 32, 0, 512);
            instanceSpacing = b.comment("Block spacing between instances in the dungeon dimension.")
                    .defineInRange("instance_spacing", 512, 64, 4096);
            instanceOriginY = b.comment("Fallback Y for instanced rooms when JSON omits instance.origin_y.")
                    .defineInRange("instance_origin_y", 64, 8, 200);
            allowConfigOverrides = b.comment("Load config/customdungeon/dungeons/** on top of datapacks.")
                    .define("allow_config_overrides", true);
            protectDungeonBlocks = b.comment("Enforce JSON allow_break / allow_place inside instances.")
                    .define("protect_dungeon_blocks", true);
            // With the default of 80, roughly one chunk in 80 is chosen; the lower bound of 1
            // means every chunk.
            defaultWorldGenChance = b.comment("Fallback worldgen chance if a dungeon omits rarity (1/N chunks).")
                    .defineInRange("default_world_gen_chance", 80, 1, 10000);

            // Closes the "general" section so the builder is back at the root when configure
            // builds the spec.
            b.pop();
        }
    }
}
