// Stand-in for Minecraft 1.16.5: the built-in worldgen registries (the configured-structure one the mod fills).
package net.minecraft.util.registry;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.gen.feature.StructureFeature;

public final class WorldGenRegistries {
    /** CONFIGURED_STRUCTURE_FEATURE. */
    public static final Registry<StructureFeature<?, ?>> field_243654_f = new Registry<>();

    /** register: puts value under id and returns it. */
    public static <V, T extends V> T func_243664_a(Registry<V> registry, ResourceLocation id, T value) {
        registry.register(id, value);
        return value;
    }
}
