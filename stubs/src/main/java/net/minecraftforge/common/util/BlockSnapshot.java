// Stand-in for Forge 36: the block a placement replaces, taken before the game places the new one.
package net.minecraftforge.common.util;

import net.minecraft.block.BlockState;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;

public class BlockSnapshot {
    private final IWorld world;
    private final BlockPos pos;
    private final BlockState replaced;

    private BlockSnapshot(IWorld world, BlockPos pos) {
        this.world = world;
        this.pos = pos.func_185334_h();
        this.replaced = world.func_180495_p(pos);
    }

    public static BlockSnapshot create(RegistryKey<World> dim, IWorld world, BlockPos pos) {
        return new BlockSnapshot(world, pos);
    }

    public IWorld getWorld() {
        return world;
    }

    public BlockPos getPos() {
        return pos;
    }

    /** The state at the position when the snapshot was taken. */
    public BlockState getReplacedBlock() {
        return replaced;
    }

    /** The state at the position now (after the placement). */
    public BlockState getCurrentBlock() {
        return world.func_180495_p(pos);
    }
}
