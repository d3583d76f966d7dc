// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /**
     * The builder argument is ignored, and each render type gets its own new builder. Minecraft's
     * immediate source draws into the builder it is given.
     */
    static BufferSource m_109898_(BufferBuilder builder) { return new BufferSource(); }

    /** Hands out one recording builder per render type. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new BufferBuilder());
        }

        public Map<RenderType, BufferBuilder> buffers() { return buffers; }

        public void m_109911_() { buffers.values().forEach(BufferBuilder::end); }
    }
}
