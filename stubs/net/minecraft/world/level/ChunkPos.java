// Stand-in for Minecraft's ChunkPos, written for this mod.
package net.minecraft.world.level;

public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    /** asLong */
    public static long m_45589_(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    /** getMinBlockX */
    public int m_45604_() { return f_45578_ << 4; }
    /** getMinBlockZ */
    public int m_45605_() { return f_45579_ << 4; }

    @Override public boolean equals(Object o) { return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_; }
    /**
     * Hashes the packed long here, unlike Minecraft's ChunkPos, which mixes x and z by its own
     * formula.
     */
    @Override public int hashCode() { return Long.hashCode(m_45589_(f_45578_, f_45579_)); }
    @Override public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
