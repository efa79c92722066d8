// Stand-in for Minecraft 1.16.5: the item of a block.
package net.minecraft.item;

import net.minecraft.block.Block;

public class BlockItem extends Item {
    public BlockItem(Block block, Properties properties) {
        super(properties);
        Item.bindBlock(block, this);
    }
}
