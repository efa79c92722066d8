// Stand-in for Minecraft 1.16.5: a double x/y/z vector.
package net.minecraft.util.math.vector;

/**
 * Only the coordinates, centring factory and value methods of Minecraft's Vector3d are here; its
 * vector arithmetic, such as add and scale, is absent.
 */
public class Vector3d {
    /** x */
    public final double field_72450_a;
    /** y */
    public final double field_72448_b;
    /** z */
    public final double field_72449_c;

    public Vector3d(double x, double y, double z) {
        this.field_72450_a = x;
        this.field_72448_b = y;
        this.field_72449_c = z;
    }

    /** copyCentered: the centre of the block (x+0.5, y+0.5, z+0.5). */
    public static Vector3d func_237489_a_(Vector3i v) {
        return new Vector3d(v.func_177958_n() + 0.5, v.func_177956_o() + 0.5, v.func_177952_p() + 0.5);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vector3d)) return false;
        Vector3d v = (Vector3d) o;
        return Double.compare(v.field_72450_a, field_72450_a) == 0 && Double.compare(v.field_72448_b, field_72448_b) == 0
                && Double.compare(v.field_72449_c, field_72449_c) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(field_72450_a) * 961 + Double.hashCode(field_72448_b) * 31 + Double.hashCode(field_72449_c);
    }

    @Override
    public String toString() { return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")"; }
}
