// Stand-in for Minecraft 1.16.5: where a player's click hit a block (the block and the face are kept).
package net.minecraft.util.math;

import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Vector3d;

public class BlockRayTraceResult {
    private final BlockPos pos;

    public BlockRayTraceResult(Vector3d hitVec, Direction face, BlockPos pos, boolean inside) {
        this.pos = pos;
    }

    public BlockPos getPos() {
        return pos;
    }
}
