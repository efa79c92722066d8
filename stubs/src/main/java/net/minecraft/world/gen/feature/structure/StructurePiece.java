// Stand-in for Minecraft 1.16.5: one piece of a structure start, with its bounding box; postProcess places it.
package net.minecraft.world.gen.feature.structure;

import java.util.Random;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.MutableBoundingBox;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.gen.ChunkGenerator;

public abstract class StructurePiece {
    private final IStructurePieceType type;
    /** boundingBox. */
    protected MutableBoundingBox field_74887_e;

    protected StructurePiece(IStructurePieceType type, int componentType) {
        this.type = type;
    }

    /** Loading from NBT: only the type is kept (the stand-in saves no pieces). */
    public StructurePiece(IStructurePieceType type, CompoundNBT nbt) {
        this.type = type;
    }

    public IStructurePieceType getType() {
        return type;
    }

    /** Writes the piece's own data into nbt on save (MCP calls it readAdditional). */
    protected abstract void func_143011_b(CompoundNBT nbt);

    /** postProcess: places the piece's blocks that fall in box (the chunk being generated). */
    public abstract boolean func_230383_a_(ISeedReader world, StructureManager structures, ChunkGenerator generator,
                                           Random random, MutableBoundingBox box, ChunkPos chunkPos, BlockPos pos);

    /** getBoundingBox. */
    public MutableBoundingBox func_74874_b() {
        return field_74887_e;
    }
}
