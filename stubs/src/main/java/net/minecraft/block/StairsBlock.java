// Stand-in for Minecraft 1.16.5: stairs, with facing and half.
package net.minecraft.block;

import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.properties.Half;
import net.minecraft.util.Direction;

/**
 * Only facing and half exist here; the game's stairs also have shape and waterlogged properties.
 */
public class StairsBlock extends Block {
    /** FACING (horizontal) */
    public static final DirectionProperty field_176309_a =
            DirectionProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    /** HALF */
    public static final EnumProperty<Half> field_176308_b = EnumProperty.create("half", Half.class, Half.TOP, Half.BOTTOM);

    public StairsBlock(Properties properties) {
        super(properties, field_176309_a, field_176308_b);
        setDefaultState(func_176223_P().func_206870_a(field_176308_b, Half.BOTTOM));
    }
}
