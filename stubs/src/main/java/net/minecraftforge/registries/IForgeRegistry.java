// Stand-in for Forge 36: a registry mapping ids to entries.
package net.minecraftforge.registries;

import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistry<V extends IForgeRegistryEntry<V>> {
    /** Registers under the entry's registry name. */
    void register(V value);

    /** Plain: registers under the given id (and names the entry with it when it has no name yet). */
    void register(ResourceLocation key, V value);

    /** The entry, or the default entry (air) for an unknown id in a registry that has one, else null. */
    @Nullable
    V getValue(ResourceLocation key);

    @Nullable
    ResourceLocation getKey(V value);

    boolean containsKey(ResourceLocation key);

    Collection<V> getValues();
}
