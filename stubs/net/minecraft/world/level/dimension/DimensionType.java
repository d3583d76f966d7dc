// Stand-in for Minecraft's DimensionType (the flags the mod reads, per dimension), written for this mod.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

public class DimensionType {
    /**
     * Minecraft holds dimension types in a data-filled registry, not as constants, and each has
     * more fields than these seven.
     */
    public static final DimensionType OVERWORLD = new DimensionType(OptionalLong.empty(), true, false, false, true, -64, 384);
    public static final DimensionType NETHER = new DimensionType(OptionalLong.of(18000L), false, true, true, false, 0, 256);
    public static final DimensionType END = new DimensionType(OptionalLong.of(6000L), false, false, false, false, 0, 256);

    private final OptionalLong fixedTime;
    private final boolean hasSkyLight;
    private final boolean hasCeiling;
    private final boolean ultraWarm;
    private final boolean natural;
    private final int minY;
    private final int height;

    public DimensionType(OptionalLong fixedTime, boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm, boolean natural, int minY, int height) {
        this.fixedTime = fixedTime;
        this.hasSkyLight = hasSkyLight;
        this.hasCeiling = hasCeiling;
        this.ultraWarm = ultraWarm;
        this.natural = natural;
        this.minY = minY;
        this.height = height;
    }

    /** fixedTime */
    public OptionalLong f_63854_() { return fixedTime; }
    /** hasSkyLight */
    public boolean f_63856_() { return hasSkyLight; }
    /** hasCeiling */
    public boolean f_63857_() { return hasCeiling; }
    /** ultraWarm */
    public boolean f_63858_() { return ultraWarm; }
    /** natural */
    public boolean f_63859_() { return natural; }
    /** minY */
    public int f_156647_() { return minY; }
    /** height */
    public int f_156648_() { return height; }
    /** hasFixedTime */
    public boolean m_63967_() { return fixedTime.isPresent(); }
}
