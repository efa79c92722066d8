// Stand-in for Minecraft 1.16.5: a vine, with the sides it is attached to.
package net.minecraft.block;

import net.minecraft.state.BooleanProperty;

public class VineBlock extends Block {
    /** NORTH */
    public static final BooleanProperty field_176273_b = BooleanProperty.create("north");
    /** EAST */
    public static final BooleanProperty field_176278_M = BooleanProperty.create("east");
    /** SOUTH */
    public static final BooleanProperty field_176279_N = BooleanProperty.create("south");
    /** WEST */
    public static final BooleanProperty field_176280_O = BooleanProperty.create("west");

    public VineBlock(Properties properties) {
        super(properties, field_176273_b, field_176278_M, field_176279_N, field_176280_O);
    }
}
