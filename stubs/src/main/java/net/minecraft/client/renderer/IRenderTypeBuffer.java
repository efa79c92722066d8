// Stand-in for Minecraft 1.16.5: gives the vertex buffer for a render type (Impl keeps one recording buffer per type).
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.IVertexBuilder;

public interface IRenderTypeBuffer {
    IVertexBuilder getBuffer(RenderType type);

    class Impl implements IRenderTypeBuffer {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public BufferBuilder getBuffer(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new BufferBuilder());
        }

        /** The buffers asked for so far, by render type. */
        public Map<RenderType, BufferBuilder> buffers() {
            return buffers;
        }
    }
}
