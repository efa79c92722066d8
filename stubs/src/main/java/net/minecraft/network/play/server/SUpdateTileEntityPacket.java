// Stand-in for Minecraft 1.16.5: a tile entity's data sent to clients (position, kind, NBT).
package net.minecraft.network.play.server;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;

public class SUpdateTileEntityPacket {
    private final BlockPos pos;
    private final CompoundNBT nbt;

    public SUpdateTileEntityPacket(BlockPos pos, int tileEntityType, CompoundNBT nbt) {
        this.pos = pos;
        this.nbt = nbt;
    }

    public BlockPos getPos() {
        return pos;
    }

    /** getNbtCompound */
    public CompoundNBT func_148857_g() {
        return nbt;
    }
}
