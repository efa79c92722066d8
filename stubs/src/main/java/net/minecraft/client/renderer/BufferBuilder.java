// Stand-in for Minecraft 1.16.5: a vertex buffer that records every finished vertex (position, colour, UV, light, normal).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

/**
 * Records each vertex as an object, in any call order and with no begin call, whereas the game's
 * buffer writes bytes in its vertex format's order between begin and finish; fields never set stay
 * zero.
 */
public class BufferBuilder implements IVertexBuilder {
    private final List<Vertex> vertices = new ArrayList<>();
    private Vertex current = new Vertex();

    @Override
    public IVertexBuilder func_227888_a_(Matrix4f m, float x, float y, float z) {
        current.x = m.get(0, 0) * x + m.get(0, 1) * y + m.get(0, 2) * z + m.get(0, 3);
        current.y = m.get(1, 0) * x + m.get(1, 1) * y + m.get(1, 2) * z + m.get(1, 3);
        current.z = m.get(2, 0) * x + m.get(2, 1) * y + m.get(2, 2) * z + m.get(2, 3);
        return this;
    }

    @Override
    public IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha) {
        current.red = red;
        current.green = green;
        current.blue = blue;
        current.alpha = alpha;
        return this;
    }

    @Override
    public IVertexBuilder func_225583_a_(float u, float v) {
        current.u = u;
        current.v = v;
        return this;
    }

    @Override
    public IVertexBuilder func_227891_b_(int packedOverlay) {
        current.overlay = packedOverlay;
        return this;
    }

    @Override
    public IVertexBuilder func_227886_a_(int packedLight) {
        current.light = packedLight;
        return this;
    }

    @Override
    public IVertexBuilder func_227887_a_(Matrix3f m, float x, float y, float z) {
        current.normalX = m.get(0, 0) * x + m.get(0, 1) * y + m.get(0, 2) * z;
        current.normalY = m.get(1, 0) * x + m.get(1, 1) * y + m.get(1, 2) * z;
        current.normalZ = m.get(2, 0) * x + m.get(2, 1) * y + m.get(2, 2) * z;
        return this;
    }

    @Override
    public void func_181675_d() {
        vertices.add(current);
        current = new Vertex();
    }

    /** Every finished vertex, in order. */
    public List<Vertex> vertices() {
        return Collections.unmodifiableList(vertices);
    }

    public static final class Vertex {
        public float x, y, z;
        public int red, green, blue, alpha;
        public float u, v;
        public int overlay, light;
        public float normalX, normalY, normalZ;

        @Override
        public String toString() {
            return "(" + x + ", " + y + ", " + z + ") rgba(" + red + ", " + green + ", " + blue + ", " + alpha
                    + ") uv(" + u + ", " + v + ")";
        }
    }
}
