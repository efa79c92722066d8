// Stand-in for Minecraft 1.16.5: receives vertices element by element (BufferBuilder records them).
package com.mojang.blaze3d.vertex;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public interface IVertexBuilder {
    /** pos: position transformed by the matrix. */
    IVertexBuilder func_227888_a_(Matrix4f matrix, float x, float y, float z);

    /** color. */
    IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha);

    /** tex: texture UV. */
    IVertexBuilder func_225583_a_(float u, float v);

    /** overlay. */
    IVertexBuilder func_227891_b_(int packedOverlay);

    /** lightmap. */
    IVertexBuilder func_227886_a_(int packedLight);

    /** normal: normal transformed by the matrix. */
    IVertexBuilder func_227887_a_(Matrix3f matrix, float x, float y, float z);

    /** endVertex. */
    void func_181675_d();
}
