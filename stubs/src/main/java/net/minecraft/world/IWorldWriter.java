// Stand-in for Minecraft 1.16.5: write access to blocks and entities.
package net.minecraft.world;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;

public interface IWorldWriter {
    /** setBlockState: true when the block changed. */
    boolean func_180501_a(BlockPos pos, BlockState state, int flags);

    /** addEntity: false when the entity was not added. */
    boolean func_217376_c(Entity entity);
}
