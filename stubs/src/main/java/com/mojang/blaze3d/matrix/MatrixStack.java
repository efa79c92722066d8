// Stand-in for Minecraft 1.16.5: the pose stack handed to renderers; one entry with identity matrices.
package com.mojang.blaze3d.matrix;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public class MatrixStack {
    private final Entry last = new Entry(new Matrix4f(), new Matrix3f());

    /** getLast: the top entry. */
    public Entry func_227866_c_() {
        return last;
    }

    public static final class Entry {
        private final Matrix4f matrix;
        private final Matrix3f normal;

        Entry(Matrix4f matrix, Matrix3f normal) {
            this.matrix = matrix;
            this.normal = normal;
        }

        /** getMatrix: the pose matrix. */
        public Matrix4f func_227870_a_() {
            return matrix;
        }

        /** getNormal: the normal matrix. */
        public Matrix3f func_227872_b_() {
            return normal;
        }
    }
}
