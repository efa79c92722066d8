// Stand-in for Minecraft 1.16.5: a lantern, standing or hanging.
package net.minecraft.block;

import net.minecraft.state.properties.BlockStateProperties;

public class LanternBlock extends Block {
    public LanternBlock(Properties properties) {
        super(properties, BlockStateProperties.field_222514_j);
    }
}
