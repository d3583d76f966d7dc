// Stand-in for Minecraft's Vec3 (immutable 3D vector), written for this mod.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0.0, 0.0, 0.0);
    public static final Vec3 ZERO = f_82478_;

    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;
    // Readable names of the same coordinates (final: one state).
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = this.x = x;
        this.f_82480_ = this.y = y;
        this.f_82481_ = this.z = z;
    }

    /** atCenterOf */
    public static Vec3 m_82512_(Vec3i pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    /** add */
    public Vec3 m_82520_(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    /** add */
    public Vec3 m_82549_(Vec3 o) { return m_82520_(o.x, o.y, o.z); }
    /** subtract */
    public Vec3 m_82546_(Vec3 o) { return new Vec3(x - o.x, y - o.y, z - o.z); }
    /** scale */
    public Vec3 m_82490_(double f) { return new Vec3(x * f, y * f, z * f); }
    /** multiply */
    public Vec3 m_82542_(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
    /** dot */
    public double m_82526_(Vec3 o) { return x * o.x + y * o.y + z * o.z; }
    /** lengthSqr */
    public double m_82556_() { return x * x + y * y + z * z; }
    /** length */
    public double m_82553_() { return Math.sqrt(m_82556_()); }
    /** horizontalDistanceSqr */
    public double m_165925_() { return x * x + z * z; }
    /** horizontalDistance */
    public double m_165924_() { return Math.sqrt(m_165925_()); }
    /** distanceTo */
    public double m_82554_(Vec3 o) { return m_82546_(o).m_82553_(); }

    /** normalize: the zero vector when the length is below 1e-4, as in the game. */
    public Vec3 m_82541_() {
        double len = m_82553_();
        return len < 1.0E-4 ? f_82478_ : new Vec3(x / len, y / len, z / len);
    }

    /** lerp */
    public Vec3 m_165921_(Vec3 to, double t) {
        return new Vec3(x + (to.x - x) * t, y + (to.y - y) * t, z + (to.z - z) * t);
    }

    @Override public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0;
    }
    /**
     * Hash values come from Objects.hash, which starts from 1 where the game's Vec3 starts its
     * running hash from 0, so they differ from the game's by a constant, though equal vectors
     * still hash alike.
     */
    @Override public int hashCode() { return java.util.Objects.hash(x, y, z); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
