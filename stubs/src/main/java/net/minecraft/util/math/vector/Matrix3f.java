// Stand-in for Minecraft 1.16.5: a 3x3 float matrix value (identity when made).
package net.minecraft.util.math.vector;

public final class Matrix3f {
    private final float[] m = new float[9];

    /** An identity matrix. */
    public Matrix3f() {
        m[0] = m[4] = m[8] = 1f;
    }

    public float get(int row, int col) { return m[row * 3 + col]; }
}
