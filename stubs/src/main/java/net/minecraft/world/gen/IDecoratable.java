// Stand-in for Minecraft 1.16.5: something placements can be attached to (a configured feature).
package net.minecraft.world.gen;

import net.minecraft.world.gen.placement.ConfiguredPlacement;
import net.minecraft.world.gen.placement.NoPlacementConfig;
import net.minecraft.world.gen.placement.Placement;

public interface IDecoratable<R> {
    /** withPlacement: attach a placement. */
    R func_227228_a_(ConfiguredPlacement<?> placement);

    /** square: spread within the chunk square. */
    default R func_242728_a() {
        return func_227228_a_(Placement.SQUARE.func_227446_a_(NoPlacementConfig.field_236556_b_));
    }
}
