/*
 * Checks which biomes pass a dungeon's whitelist and blacklist for each filter form: full ids,
 * bare paths with spaces and any case, namespace wildcards, category: entries and #forge:
 * dictionary types, plus blacklist priority and an absent whitelist.
 */
package fr.renvano.customdungeon.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.biome.Biome;
import net.minecraft.util.registry.Bootstrap;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J21: the filter forms that decide which biomes a dungeon may spawn in. */
class BiomeFilterTest {
    /**
     * Looks a vanilla biome up by path in the Forge registry; the result goes straight to
     * BiomeFilter.
     */
    static Biome biome(String path) {
        return ForgeRegistries.BIOMES.getValue(new ResourceLocation("minecraft", path));
    }

    static boolean allowed(String biome, String whitelist, String... blacklist) {
        // A null whitelist becomes an empty list, which the last case relies on to admit every
        // biome not blacklisted.
        List<String> white = whitelist == null ? Collections.<String>emptyList() : Collections.singletonList(whitelist);
        return BiomeFilter.allowed(biome(biome), white, Arrays.asList(blacklist));
    }

    @Test
    void filterFormsDecideCandidacy() {
        // Called first, before any case looks a biome up in the registry.
        Bootstrap.register();
        assertTrue(allowed("plains", "minecraft:plains"));
        assertFalse(allowed("desert", "minecraft:plains"));
        assertTrue(allowed("plains", " Plains "), "path, any case");
        assertTrue(allowed("nether_wastes", "minecraft:*"));
        // The wildcard matches on namespace, so "other:*" leaves out a minecraft biome.
        assertFalse(allowed("nether_wastes", "other:*"));
        assertTrue(allowed("desert", "category:desert"));
        assertFalse(allowed("forest", "category:desert"));
        assertTrue(allowed("the_end", "category:the_end"));
        assertTrue(allowed("forest", "#forge:is_forest"));
        assertTrue(allowed("nether_wastes", "#forge:is_hot"), "dictionary type, not the category");
        assertFalse(allowed("plains", "#forge:is_hot"));
        assertTrue(allowed("ocean", "#forge:is_ocean"));
        assertFalse(allowed("ocean", "#forge:is_beach"), "an ocean is no beach");
        assertFalse(allowed("the_end", "#forge:is_snowy"), "cold, not snowy");
        assertFalse(allowed("desert", "minecraft:*", "#forge:is_sandy"), "blacklist over whitelist");
        // Same lists as the desert case: plains is not sandy, so the wildcard whitelist admits it.
        assertTrue(allowed("plains", "minecraft:*", "#forge:is_sandy"));
        assertTrue(allowed("forest", null, "desert"), "no whitelist: every biome not blacklisted");
    }
}
