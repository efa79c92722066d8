// Stand-in for Minecraft 1.16.5: an integer box with inclusive bounds that can be moved in place.
package net.minecraft.util.math;

import net.minecraft.util.math.vector.Vector3i;

public class MutableBoundingBox {
    /** minX */
    public int field_78897_a;
    /** minY */
    public int field_78895_b;
    /** minZ */
    public int field_78896_c;
    /** maxX */
    public int field_78893_d;
    /** maxY */
    public int field_78894_e;
    /** maxZ */
    public int field_78892_f;

    /** Bounds as given: min x/y/z, then max x/y/z. */
    public MutableBoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.field_78897_a = minX;
        this.field_78895_b = minY;
        this.field_78896_c = minZ;
        this.field_78893_d = maxX;
        this.field_78894_e = maxY;
        this.field_78892_f = maxZ;
    }

    /** intersectsWith (inclusive bounds) */
    public boolean func_78884_a(MutableBoundingBox o) {
        return field_78893_d >= o.field_78897_a && field_78897_a <= o.field_78893_d
                && field_78892_f >= o.field_78896_c && field_78896_c <= o.field_78892_f
                && field_78894_e >= o.field_78895_b && field_78895_b <= o.field_78894_e;
    }

    /** isVecInside (inclusive bounds) */
    public boolean func_175898_b(Vector3i v) {
        return v.func_177958_n() >= field_78897_a && v.func_177958_n() <= field_78893_d
                && v.func_177952_p() >= field_78896_c && v.func_177952_p() <= field_78892_f
                && v.func_177956_o() >= field_78895_b && v.func_177956_o() <= field_78894_e;
    }

    /** offset: moves the box in place. */
    public void func_78886_a(int dx, int dy, int dz) {
        field_78897_a += dx;
        field_78895_b += dy;
        field_78896_c += dz;
        field_78893_d += dx;
        field_78894_e += dy;
        field_78892_f += dz;
    }

    @Override
    public String toString() {
        return "box[" + field_78897_a + ", " + field_78895_b + ", " + field_78896_c + " -> "
                + field_78893_d + ", " + field_78894_e + ", " + field_78892_f + "]";
    }
}
