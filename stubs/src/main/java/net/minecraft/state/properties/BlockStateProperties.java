// Stand-in for Minecraft 1.16.5: shared block-state properties.
package net.minecraft.state.properties;

import net.minecraft.state.BooleanProperty;

public class BlockStateProperties {
    /** "hanging" (lanterns) */
    public static final BooleanProperty field_222514_j = BooleanProperty.create("hanging");
}
