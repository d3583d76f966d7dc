// Stand-in for Minecraft's Direction, written for this mod.
package net.minecraft.core;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, Axis.Y, 0, -1, 0),
    UP(1, 0, -1, Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, Axis.Z, 0, 0, -1),
    SOUTH(3, 2, 0, Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, Axis.X, -1, 0, 0),
    EAST(5, 4, 3, Axis.X, 1, 0, 0);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int data3d;
    private final int oppositeIndex;
    private final int data2d;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int data3d, int oppositeIndex, int data2d, Axis axis, int x, int y, int z) {
        this.data3d = data3d;
        this.oppositeIndex = oppositeIndex;
        this.data2d = data2d;
        this.axis = axis;
        this.normal = new Vec3i(x, y, z);
    }

    /** getOpposite */ public Direction m_122424_() { return values()[oppositeIndex]; }
    public Direction getOpposite() { return m_122424_(); }
    /** getAxis */ public Axis m_122434_() { return axis; }
    /** get3DDataValue */ public int m_122411_() { return data3d; }
    /** get2DDataValue */ public int m_122416_() { return data2d; }
    /** getNormal */ public Vec3i m_122436_() { return normal; }
    /** getStepX */ public int m_122429_() { return normal.m_123341_(); }
    /** getStepY */ public int m_122430_() { return normal.m_123342_(); }
    /** getStepZ */ public int m_122431_() { return normal.m_123343_(); }
    /** getName */ public String m_122433_() { return name().toLowerCase(Locale.ROOT); }
    /** toYRot */ public float m_122435_() { return (float) ((data2d & 3) * 90); }

    /** getClockWise (around Y) */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** getCounterClockWise (around Y) */
    public Direction m_122428_() {
        return switch (this) {
            case NORTH -> WEST; case WEST -> SOUTH; case SOUTH -> EAST; case EAST -> NORTH;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    /** from3DDataValue */ public static Direction m_122376_(int i) { return values()[Math.abs(i % 6)]; }
    /** from2DDataValue */ public static Direction m_122407_(int i) { return BY_2D[Math.abs(i % 4)]; }

    /** fromYRot */
    public static Direction m_122364_(double yRot) { return m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3); }

    /** byName */
    public static Direction m_122402_(String name) {
        for (Direction d : values()) if (d.m_122433_().equals(name)) return d;
        return null;
    }

    @Override public String m_7912_() { return m_122433_(); }
    @Override public String toString() { return m_122433_(); }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        /** isVertical */ public boolean m_122478_() { return this == Y; }
        /** isHorizontal */ public boolean m_122479_() { return this != Y; }
        /** getName */ public String m_122477_() { return name().toLowerCase(Locale.ROOT); }
        /** choose */ public int m_7863_(int x, int y, int z) { return this == X ? x : this == Y ? y : z; }
        /** choose */ public double m_6150_(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }

        @Override public String m_7912_() { return m_122477_(); }
    }
}
