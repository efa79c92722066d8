// Stand-in for Minecraft 1.16.5: an immutable block position, and its Mutable cursor.
package net.minecraft.util.math;

import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3i;

public class BlockPos extends Vector3i {
    /** ZERO */
    public static final BlockPos field_177992_a = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(double x, double y, double z) {
        this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** The block holding the point. */
    public BlockPos(Vector3d v) {
        this(v.field_72450_a, v.field_72448_b, v.field_72449_c);
    }

    /** add */
    public BlockPos func_177982_a(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    /** up */
    public BlockPos func_177984_a() { return func_177981_b(1); }

    /** up(n) */
    public BlockPos func_177981_b(int n) { return func_177982_a(0, n, 0); }

    /** down */
    public BlockPos func_177977_b() { return func_177982_a(0, -1, 0); }

    /** north (-Z) */
    public BlockPos func_177978_c() { return func_177982_a(0, 0, -1); }

    /** south (+Z) */
    public BlockPos func_177968_d() { return func_177982_a(0, 0, 1); }

    /** toImmutable */
    public BlockPos func_185334_h() { return this; }

    /** toLong: x in 26 bits from bit 38, z in 26 bits from bit 12, y in the low 12 bits. */
    public long func_218275_a() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    /** A position whose coordinates are changed in place; the offset methods still return new positions. */
    public static class Mutable extends BlockPos {
        public Mutable() {
            super(0, 0, 0);
        }

        @Override
        public BlockPos func_177982_a(int dx, int dy, int dz) {
            return new BlockPos(x + dx, y + dy, z + dz);
        }

        /** setPos */
        public Mutable func_181079_c(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public BlockPos func_185334_h() { return new BlockPos(x, y, z); }
    }
}
