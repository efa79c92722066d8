/*
 * Starts the host on an empty server folder and checks three things: each registry object the mod
 * declares is the same instance Forge's registry holds under its customdungeon id; the configured
 * structure, the shrine piece and the configured feature have been set; and exactly one config is
 * registered for the mod, of type COMMON, with its default values.
 */
package fr.renvano.customdungeon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renvano.customdungeon.config.ModConfigs;
import fr.renvano.customdungeon.registry.ModBlocks;
import fr.renvano.customdungeon.registry.ModFeatures;
import fr.renvano.customdungeon.registry.ModItems;
import fr.renvano.customdungeon.registry.ModStructures;
import fr.renvano.customdungeon.registry.ModTiles;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J1: the host constructs the mod, fires the registry step and common setup. */
class ModLoadingTest {
    /**
     * Static, so JUnit gives the class one temporary folder. Host.start writes the test pack's
     * pack.mcmeta there even when no dungeon files are passed.
     */
    @TempDir
    static Path dir;

    /**
     * Builds ids in the customdungeon namespace, under which the assertions below expect the mod's
     * entries.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("customdungeon", path);
    }

    @Test
    void registersContentRunsSetupAndRegistersTheCommonConfig() {
        // No dungeon files are written because only registration, setup and config are checked, so
        // the returned server is not kept.
        Host.start(dir);
        // assertSame rather than assertEquals: the RegistryObject must resolve to the very
        // instance the registry holds under that id.
        assertSame(ModBlocks.DUNGEON_PORTAL.get(), ForgeRegistries.BLOCKS.getValue(id("dungeon_portal")));
        // The tile type is looked up under the same id as the block.
        assertSame(ModTiles.PORTAL.get(), ForgeRegistries.TILE_ENTITIES.getValue(id("dungeon_portal")));
        assertSame(ModItems.DUNGEON_KEY.get(), ForgeRegistries.ITEMS.getValue(id("dungeon_key")));
        assertSame(ModItems.DUNGEON_EXIT.get(), ForgeRegistries.ITEMS.getValue(id("dungeon_exit")));
        assertSame(ModItems.DUNGEON_SIGIL.get(), ForgeRegistries.ITEMS.getValue(id("dungeon_sigil")));
        assertSame(ModFeatures.DUNGEON_ENTRANCE.get(), ForgeRegistries.FEATURES.getValue(id("dungeon_entrance")));
        assertSame(ModStructures.DUNGEON_SHRINE.get(), ForgeRegistries.STRUCTURE_FEATURES.getValue(id("dungeon_shrine")));

        // These have no registry id to look up, so the test checks only that the host's setup left
        // them set.
        assertNotNull(ModStructures.CONFIGURED);
        assertNotNull(ModStructures.SHRINE_PIECE);
        assertNotNull(ModFeatures.CONFIGURED);

        // Exactly one config for the mod, of type COMMON and built from COMMON_SPEC.
        List<ModConfig> configs = ModLoader.configs("customdungeon");
        assertEquals(1, configs.size());
        assertEquals(ModConfig.Type.COMMON, configs.get(0).getType());
        assertSame(ModConfigs.COMMON_SPEC, configs.get(0).getSpec());
        // The spec's defaults are read back, since the fresh folder holds no config file that
        // could change them.
        assertEquals(32, ModConfigs.COMMON.maxActiveInstances.get());
        assertEquals(512, ModConfigs.COMMON.instanceSpacing.get());
        assertTrue(ModConfigs.COMMON.allowConfigOverrides.get());
    }
}
