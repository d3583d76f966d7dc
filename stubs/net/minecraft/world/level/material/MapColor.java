// Stand-in for Minecraft's MapColor, written for this mod.
package net.minecraft.world.level.material;

public class MapColor {
    /** NONE */
    public static final MapColor f_283808_ = new MapColor(0, 0);
    /** PLANT */
    public static final MapColor f_283915_ = new MapColor(7, 0x007C00);
    /** COLOR_BLACK */
    public static final MapColor f_283927_ = new MapColor(29, 0x191919);
    /** COLOR_PURPLE */
    public static final MapColor f_283889_ = new MapColor(24, 0x7F3FB2);
    /** COLOR_MAGENTA */
    public static final MapColor f_283765_ = new MapColor(16, 0xB24CD8);
    /** COLOR_GRAY */
    public static final MapColor f_283818_ = new MapColor(21, 0x4C4C4C);
    /** WARPED_NYLIUM */
    public static final MapColor f_283749_ = new MapColor(56, 0x167E86);

    public final int id;
    public final int col;

    /**
     * Public and unchecked here, with no lookup by id; vanilla's constructor is private, rejects
     * ids outside 0..63 and stores each colour by id.
     */
    public MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
