// Stand-in for Forge 36: a reference to a registry entry, filled in by the registry step.
package net.minecraftforge.fml;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

public final class RegistryObject<T extends IForgeRegistryEntry<? super T>> {
    private final ResourceLocation name;
    @Nullable
    private T value;

    private RegistryObject(ResourceLocation name) {
        this.name = name;
    }

    public static <T extends IForgeRegistryEntry<? super T>> RegistryObject<T> of(ResourceLocation name) {
        return new RegistryObject<>(name);
    }

    /** Looks the entry up again in the registry (null when absent). */
    @SuppressWarnings("unchecked")
    public void updateReference(IForgeRegistry<?> registry) {
        value = registry.containsKey(name) ? (T) registry.getValue(name) : null;
    }

    public T get() {
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
    }

    public boolean isPresent() {
        return value != null;
    }

    public ResourceLocation getId() {
        return name;
    }
}
