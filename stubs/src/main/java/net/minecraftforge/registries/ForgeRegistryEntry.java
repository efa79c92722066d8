// Stand-in for Forge 36: base class keeping a registry entry's name (set once).
package net.minecraftforge.registries;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

public abstract class ForgeRegistryEntry<V extends IForgeRegistryEntry<V>> implements IForgeRegistryEntry<V> {
    private ResourceLocation registryName = null;

    @Override
    @SuppressWarnings("unchecked")
    public final V setRegistryName(ResourceLocation name) {
        if (registryName != null) {
            throw new IllegalStateException("Attempted to set registry name with existing registry name! New: "
                    + name + " Old: " + registryName);
        }
        registryName = name;
        return (V) this;
    }

    /** "namespace:path", or a bare path in "minecraft". */
    public final V setRegistryName(String name) {
        return setRegistryName(new ResourceLocation(name));
    }

    @Override
    @Nullable
    public final ResourceLocation getRegistryName() {
        return registryName;
    }
}
