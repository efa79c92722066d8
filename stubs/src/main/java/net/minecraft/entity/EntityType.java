// Stand-in for Minecraft 1.16.5: an entity type that makes its entities with a factory.
package net.minecraft.entity;

import javax.annotation.Nullable;

import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class EntityType<T extends Entity> extends ForgeRegistryEntry<EntityType<?>> {
    private final IFactory<T> factory;

    public EntityType(IFactory<T> factory) {
        this.factory = factory;
    }

    /** create: a new entity of this type in the world (not added to it). */
    @Nullable
    public T func_200721_a(World world) {
        return factory.create(this, world);
    }

    public interface IFactory<T extends Entity> {
        T create(EntityType<T> type, World world);
    }
}
