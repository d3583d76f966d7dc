// Stand-in for Minecraft's SoundType (a block's volume, pitch and sound names), written for this mod.
package net.minecraft.world.level.block;

/**
 * Holds a name, volume and pitch; vanilla's break, step, place, hit and fall sound events are
 * absent.
 */
public class SoundType {
    /** STONE */
    public static final SoundType f_56742_ = new SoundType("stone", 1.0F, 1.0F);
    /** WOOD */
    public static final SoundType f_56736_ = new SoundType("wood", 1.0F, 1.0F);
    /** GRASS */
    public static final SoundType f_56740_ = new SoundType("grass", 1.0F, 1.0F);
    /** LILY_PAD */
    public static final SoundType f_56741_ = new SoundType("lily_pad", 1.0F, 1.0F);
    /** WET_GRASS */
    public static final SoundType f_56752_ = new SoundType("wet_grass", 1.0F, 1.0F);
    /** CORAL_BLOCK */
    public static final SoundType f_56753_ = new SoundType("coral_block", 1.0F, 1.0F);
    /** SPORE_BLOSSOM */
    public static final SoundType f_154671_ = new SoundType("spore_blossom", 1.0F, 1.0F);

    private final String name;
    public final float volume;
    public final float pitch;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** getVolume */
    public float m_56773_() { return volume; }
    /** getPitch */
    public float m_56774_() { return pitch; }
    public String name() { return name; }
    @Override public String toString() { return "SoundType{" + name + "}"; }
}
