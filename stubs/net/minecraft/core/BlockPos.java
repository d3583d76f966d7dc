// Stand-in for Minecraft's BlockPos (immutable and mutable block positions), written for this mod.
package net.minecraft.core;

import java.util.stream.IntStream;
import java.util.stream.Stream;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    public static final BlockPos ZERO = f_121853_;

    private static final int XZ_BITS = 26, Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1, Y_MASK = (1L << Y_BITS) - 1;
    private static final int X_OFFSET = Y_BITS + XZ_BITS, Z_OFFSET = Y_BITS;

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public BlockPos(Vec3i v) { this(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

    /** containing(x, y, z) */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }

    /** containing(position) */
    public static BlockPos m_274446_(Vec3 v) { return m_274561_(v.f_82479_, v.f_82480_, v.f_82481_); }

    /** asLong */
    public long m_121878_() { return asLong(m_123341_(), m_123342_(), m_123343_()); }

    /** asLong(x, y, z) */
    public static long asLong(int x, int y, int z) {
        return ((long) x & XZ_MASK) << X_OFFSET | ((long) y & Y_MASK) | ((long) z & XZ_MASK) << Z_OFFSET;
    }

    /** of(long) */
    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed << 64 - X_OFFSET - XZ_BITS >> 64 - XZ_BITS);
        int y = (int) (packed << 64 - Y_BITS >> 64 - Y_BITS);
        int z = (int) (packed << 64 - Z_OFFSET - XZ_BITS >> 64 - XZ_BITS);
        return new BlockPos(x, y, z);
    }

    /** offset(dx, dy, dz) */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }
    public BlockPos offset(int dx, int dy, int dz) { return m_7918_(dx, dy, dz); }

    /** offset(vec) */
    public BlockPos m_121955_(Vec3i v) { return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

    /** subtract */
    public BlockPos m_121996_(Vec3i v) { return m_7918_(-v.m_123341_(), -v.m_123342_(), -v.m_123343_()); }

    /** above */ public BlockPos m_7494_() { return m_121945_(Direction.UP); }
    /** above(n) */ public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }
    /** below */ public BlockPos m_7495_() { return m_121945_(Direction.DOWN); }
    /** below(n) */ public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); }
    /** north */ public BlockPos m_122012_() { return m_121945_(Direction.NORTH); }
    /** south */ public BlockPos m_122019_() { return m_121945_(Direction.SOUTH); }
    /** west */ public BlockPos m_122024_() { return m_121945_(Direction.WEST); }
    /** east */ public BlockPos m_122029_() { return m_121945_(Direction.EAST); }
    public BlockPos above() { return m_7494_(); }
    public BlockPos below() { return m_7495_(); }

    /** relative(direction) */
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    public BlockPos relative(Direction d) { return m_121945_(d); }
    public BlockPos relative(Direction d, int n) { return m_5484_(d, n); }

    /** relative(direction, n) */
    public BlockPos m_5484_(Direction d, int n) {
        return n == 0 ? this : m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
    }

    /** immutable */
    public BlockPos m_7949_() { return this; }

    /** mutable */
    public MutableBlockPos m_122032_() { return new MutableBlockPos(m_123341_(), m_123342_(), m_123343_()); }

    /** betweenClosedStream: every position of the box, as fresh immutable positions */
    public static Stream<BlockPos> m_121990_(BlockPos a, BlockPos b) {
        int minX = Math.min(a.m_123341_(), b.m_123341_()), maxX = Math.max(a.m_123341_(), b.m_123341_());
        int minY = Math.min(a.m_123342_(), b.m_123342_()), maxY = Math.max(a.m_123342_(), b.m_123342_());
        int minZ = Math.min(a.m_123343_(), b.m_123343_()), maxZ = Math.max(a.m_123343_(), b.m_123343_());
        // Each step builds a new position, while the game reuses one mutable position moved along
        // the box, so keeping its elements without copying them works here but not in the game.
        return IntStream.rangeClosed(minZ, maxZ).boxed().flatMap(z -> IntStream.rangeClosed(minY, maxY).boxed()
                .flatMap(y -> IntStream.rangeClosed(minX, maxX).mapToObj(x -> new BlockPos(x, y, z))));
    }

    /** betweenClosed */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) { return () -> m_121990_(a, b).iterator(); }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }

        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        public MutableBlockPos(double x, double y, double z) { this(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }

        @Override public BlockPos m_7918_(int dx, int dy, int dz) { return super.m_7918_(dx, dy, dz).m_7949_(); }
        @Override public BlockPos m_5484_(Direction d, int n) { return super.m_5484_(d, n).m_7949_(); }
        @Override public BlockPos m_7949_() { return new BlockPos(m_123341_(), m_123342_(), m_123343_()); }

        /** set(x, y, z) */
        public MutableBlockPos m_122178_(int x, int y, int z) {
            super.m_142451_(x);
            super.m_142448_(y);
            super.m_142443_(z);
            return this;
        }

        /** set(double x, y, z) */
        public MutableBlockPos m_122169_(double x, double y, double z) {
            return m_122178_(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
        }

        /** set(vec) */
        public MutableBlockPos m_122190_(Vec3i v) { return m_122178_(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

        /** setWithOffset(vec, direction) */
        public MutableBlockPos m_122159_(Vec3i v, Direction d) {
            return m_122178_(v.m_123341_() + d.m_122429_(), v.m_123342_() + d.m_122430_(), v.m_123343_() + d.m_122431_());
        }

        /** setWithOffset(vec, dx, dy, dz) */
        public MutableBlockPos m_122154_(Vec3i v, int dx, int dy, int dz) {
            return m_122178_(v.m_123341_() + dx, v.m_123342_() + dy, v.m_123343_() + dz);
        }

        /** move(direction) */
        public MutableBlockPos m_122173_(Direction d) { return m_122175_(d, 1); }

        /** move(direction, n) */
        public MutableBlockPos m_122175_(Direction d, int n) {
            return m_122178_(m_123341_() + d.m_122429_() * n, m_123342_() + d.m_122430_() * n, m_123343_() + d.m_122431_() * n);
        }

        /** move(dx, dy, dz) */
        public MutableBlockPos m_122184_(int dx, int dy, int dz) {
            return m_122178_(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
        }

        /** setX */ @Override public MutableBlockPos m_142451_(int x) { super.m_142451_(x); return this; }
        /** setY */ @Override public MutableBlockPos m_142448_(int y) { super.m_142448_(y); return this; }
        /** setZ */ @Override public MutableBlockPos m_142443_(int z) { super.m_142443_(z); return this; }
    }
}
