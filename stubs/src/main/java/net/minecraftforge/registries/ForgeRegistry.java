// Stand-in for Forge 36: a registry kept in insertion order, with an optional default id for unknown lookups.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
    @Nullable
    private final ResourceLocation defaultKey;

    /** @param defaultKey the id answered for unknown ids (minecraft:air for blocks and items), or null */
    public ForgeRegistry(@Nullable ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    @Override
    public void register(V value) {
        ResourceLocation key = value.getRegistryName();
        if (key == null) throw new NullPointerException("Can't use a null-name for the registry, object " + value);
        register(key, value);
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (value.getRegistryName() == null) value.setRegistryName(key);
        // A second value under the same id replaces the first without error, where Forge throws
        // unless the registry allows overrides; no numeric ids are assigned either.
        V old = entries.put(key, value);
        if (old != null) keys.remove(old);
        keys.put(value, key);
    }

    @Override
    @Nullable
    public synchronized V getValue(ResourceLocation key) {
        V value = entries.get(key);
        return value == null && defaultKey != null ? entries.get(defaultKey) : value;
    }

    @Override
    @Nullable
    public synchronized ResourceLocation getKey(V value) {
        ResourceLocation key = keys.get(value);
        return key == null ? defaultKey : key;
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        return entries.containsKey(key);
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableCollection(entries.values());
    }
}
