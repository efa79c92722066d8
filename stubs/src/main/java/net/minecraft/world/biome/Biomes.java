// Stand-in for Minecraft 1.16.5: the vanilla biomes the stand-in worlds use, registered with their category and dictionary types.
package net.minecraft.world.biome;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.common.BiomeDictionary.Type;
import net.minecraftforge.registries.ForgeRegistries;

public final class Biomes {
    private static boolean registered;

    /** Registers plains, desert, forest, ocean, nether_wastes, the_end and the_void once (called by Bootstrap). */
    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        add("plains", Biome.Category.PLAINS, Type.PLAINS, Type.OVERWORLD);
        add("desert", Biome.Category.DESERT, Type.HOT, Type.SANDY, Type.OVERWORLD);
        add("forest", Biome.Category.FOREST, Type.FOREST, Type.OVERWORLD);
        add("ocean", Biome.Category.OCEAN, Type.OCEAN, Type.OVERWORLD);
        add("nether_wastes", Biome.Category.NETHER, Type.NETHER, Type.HOT);
        add("the_end", Biome.Category.THEEND, Type.COLD, Type.END);
        add("the_void", Biome.Category.NONE, Type.VOID);
    }

    private static void add(String path, Biome.Category category, Type... types) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        // Each biome has only a category and empty generation settings, unlike the game's biomes,
        // which also carry climate, effects, spawns and features.
        Biome biome = new Biome(category);
        biome.setRegistryName(id);
        ForgeRegistries.BIOMES.register(biome);
        BiomeDictionary.addTypes(RegistryKey.func_240903_a_(Registry.field_239720_u_, id), types);
    }
}
