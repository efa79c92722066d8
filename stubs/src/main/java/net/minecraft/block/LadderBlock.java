// Stand-in for Minecraft 1.16.5: a ladder, with the facing it is attached to.
package net.minecraft.block;

import net.minecraft.state.DirectionProperty;
import net.minecraft.util.Direction;

public class LadderBlock extends Block {
    /** FACING (horizontal) */
    public static final DirectionProperty field_176382_a =
            DirectionProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);

    public LadderBlock(Properties properties) {
        super(properties, field_176382_a);
    }
}
