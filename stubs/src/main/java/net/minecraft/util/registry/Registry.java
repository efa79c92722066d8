// Stand-in for Minecraft 1.16.5: a registry (id -> entry, in order) and the registry keys the mod names.
package net.minecraft.util.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;

public class Registry<T> {
    /** "minecraft:dimension": keys of worlds. */
    public static final RegistryKey<Registry<World>> field_239699_ae_ =
            RegistryKey.func_240904_a_(new ResourceLocation("minecraft", "dimension"));
    /** "minecraft:worldgen/biome": keys of biomes. */
    public static final RegistryKey<Registry<Biome>> field_239720_u_ =
            RegistryKey.func_240904_a_(new ResourceLocation("minecraft", "worldgen/biome"));

    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public T register(ResourceLocation id, T value) {
        entries.put(id, value);
        return value;
    }

    /** The entry with this id, or null. */
    public T get(ResourceLocation id) {
        return entries.get(id);
    }
}
