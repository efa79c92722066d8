// Stand-in for Minecraft 1.16.5: a typed id inside a registry; one instance per registry + id.
package net.minecraft.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.registry.Registry;

public class RegistryKey<T> {
    private static final Map<String, RegistryKey<?>> KEYS = new ConcurrentHashMap<>();
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");

    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private RegistryKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    /** getOrCreateKey: the key of {@code location} inside the registry named by {@code registryKey}. */
    public static <T> RegistryKey<T> func_240903_a_(RegistryKey<? extends Registry<T>> registryKey,
                                                    ResourceLocation location) {
        return create(registryKey.location, location);
    }

    /** getOrCreateRootKey: the key of a registry itself. */
    public static <T> RegistryKey<Registry<T>> func_240904_a_(ResourceLocation registryName) {
        return create(ROOT, registryName);
    }

    @SuppressWarnings("unchecked")
    private static <T> RegistryKey<T> create(ResourceLocation registryName, ResourceLocation location) {
        String id = registryName + " / " + location;
        return (RegistryKey<T>) KEYS.computeIfAbsent(id, k -> new RegistryKey<>(registryName, location));
    }

    /** getLocation */
    public ResourceLocation func_240901_a_() { return location; }

    @Override
    public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
