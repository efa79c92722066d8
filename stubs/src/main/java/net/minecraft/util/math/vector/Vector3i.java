// Stand-in for Minecraft 1.16.5: an integer x/y/z triple (base of BlockPos).
package net.minecraft.util.math.vector;

public class Vector3i {
    protected int x;
    protected int y;
    protected int z;

    public Vector3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public int func_177958_n() { return x; }

    /** getY */
    public int func_177956_o() { return y; }

    /** getZ */
    public int func_177952_p() { return z; }

    /** distanceSq: squared distance between the two positions. */
    public double func_177951_i(Vector3i o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** withinDistance: squared distance strictly below distance squared. */
    public boolean func_218141_a(Vector3i o, double distance) {
        return func_177951_i(o) < distance * distance;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vector3i)) return false;
        Vector3i v = (Vector3i) o;
        return x == v.x && y == v.y && z == v.z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
