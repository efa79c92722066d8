// Stand-in for Minecraft 1.16.5: the item of a block.
package net.minecraft.item;

import net.minecraft.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        Item.bindBlock(block, this);
    }

    public Block getBlock() {
        return block;
    }
}
