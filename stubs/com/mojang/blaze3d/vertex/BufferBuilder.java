// Stand-in for Minecraft (Mojang libraries), written for this mod.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Collects the vertices it is given (position, colour, uv); nothing is uploaded. */
public class BufferBuilder implements VertexConsumer {
    public static final class Vertex {
        public double x, y, z;
        public int r = 255, g = 255, b = 255, a = 255;
        public float u, v;
        public int overlay, light;
        public float nx, ny, nz;
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private Vertex current;
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;

    public BufferBuilder() {}

    /**
     * The capacity is ignored here; Minecraft's builder allocates a native byte buffer of that
     * size.
     */
    public BufferBuilder(int capacity) {}

    /**
     * Unlike Minecraft, which throws when a batch is already being built, this stub simply
     * restarts and drops the vertices collected so far.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
        this.building = true;
        vertices.clear();
    }

    public boolean m_85732_() { return building; }
    public VertexFormat.Mode mode() { return mode; }
    public VertexFormat format() { return format; }
    public List<Vertex> vertices() { return vertices; }

    /** Ends the batch and returns the vertices it held. */
    public List<Vertex> end() {
        building = false;
        List<Vertex> out = new ArrayList<>(vertices);
        vertices.clear();
        return out;
    }

    private Vertex cur() {
        if (current == null) current = new Vertex();
        return current;
    }

    @Override public VertexConsumer m_5483_(double x, double y, double z) {
        Vertex v = cur(); v.x = x; v.y = y; v.z = z; return this;
    }
    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) {
        Vertex v = cur(); v.r = r; v.g = g; v.b = b; v.a = a; return this;
    }
    @Override public VertexConsumer m_7421_(float u, float v) { Vertex x = cur(); x.u = u; x.v = v; return this; }
    @Override public VertexConsumer m_7122_(int u, int v) { cur().overlay = u | v << 16; return this; }
    @Override public VertexConsumer m_7120_(int u, int v) { cur().light = u | v << 16; return this; }
    @Override public VertexConsumer m_5601_(float x, float y, float z) {
        Vertex v = cur(); v.nx = x; v.ny = y; v.nz = z; return this;
    }
    @Override public void m_5752_() {
        vertices.add(cur());
        current = null;
    }
}
