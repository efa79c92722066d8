// Stand-in for Minecraft 1.16.5: a chunk's x/z (block coordinates >> 4).
package net.minecraft.util.math;

public class ChunkPos {
    /** x */
    public final int field_77276_a;
    /** z */
    public final int field_77275_b;

    public ChunkPos(int x, int z) {
        this.field_77276_a = x;
        this.field_77275_b = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChunkPos)) return false;
        ChunkPos c = (ChunkPos) o;
        return field_77276_a == c.field_77276_a && field_77275_b == c.field_77275_b;
    }

    /**
     * Minecraft computes its hash from x and z by a different mix, so hash values differ; only
     * equality matches.
     */
    @Override
    public int hashCode() { return 31 * field_77276_a + field_77275_b; }

    @Override
    public String toString() { return "[" + field_77276_a + ", " + field_77275_b + "]"; }
}
