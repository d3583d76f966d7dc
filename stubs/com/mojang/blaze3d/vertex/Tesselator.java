// Stand-in for Minecraft (Mojang libraries), written for this mod.
package com.mojang.blaze3d.vertex;

import java.util.List;

/** One shared builder; end() closes the batch and keeps the last batch for inspection. */
public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();
    private List<BufferBuilder.Vertex> lastBatch = List.of();
    private int batches;

    public static Tesselator m_85913_() { return INSTANCE; }

    public BufferBuilder m_85915_() { return builder; }

    public void m_85914_() {
        lastBatch = builder.end();
        batches++;
    }

    public List<BufferBuilder.Vertex> lastBatch() { return lastBatch; }
    public int batches() { return batches; }
}
