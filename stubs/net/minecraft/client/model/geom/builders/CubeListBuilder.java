// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/** Collects the boxes of one part with their texture offsets. */
public class CubeListBuilder {
    public record Cube(int u, int v, float x, float y, float z, float w, float h, float d, boolean mirror) {}

    private final List<Cube> cubes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    public CubeListBuilder m_171514_(int u, int v) { this.u = u; this.v = v; return this; }

    public CubeListBuilder m_171480_() { this.mirror = true; return this; }

    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        cubes.add(new Cube(u, v, x, y, z, w, h, d, mirror));
        return this;
    }

    public List<Cube> cubes() { return cubes; }
}
