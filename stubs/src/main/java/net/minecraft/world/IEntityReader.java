// Stand-in for Minecraft 1.16.5: entity queries of a world.
package net.minecraft.world;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;

public interface IEntityReader {
    /** getEntitiesWithinAABB: entities of that class whose box meets the given box and pass the filter. */
    <T extends Entity> List<T> func_175647_a(Class<? extends T> clazz, AxisAlignedBB box,
                                             @Nullable Predicate<? super T> filter);

    /** getPlayers */
    List<? extends PlayerEntity> func_217369_A();
}
