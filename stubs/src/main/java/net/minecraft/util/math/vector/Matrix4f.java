// Stand-in for Minecraft 1.16.5: a 4x4 float matrix value (identity when made).
package net.minecraft.util.math.vector;

public final class Matrix4f {
    private final float[] m = new float[16];

    /** An identity matrix. */
    public Matrix4f() {
        m[0] = m[5] = m[10] = m[15] = 1f;
    }

    public float get(int row, int col) { return m[row * 4 + col]; }
}
