// Stand-in for Minecraft's EntityDimensions (host game), written for this mod.
package net.minecraft.world.entity;

public class EntityDimensions {
    public final float f_20377_, f_20378_;   // width, height
    public final boolean f_20379_;            // fixed
    public EntityDimensions(float width, float height, boolean fixed) { f_20377_ = width; f_20378_ = height; f_20379_ = fixed; }
    public static EntityDimensions m_20395_(float w, float h) { return new EntityDimensions(w, h, false); }
    public static EntityDimensions m_20398_(float w, float h) { return new EntityDimensions(w, h, true); }
    public EntityDimensions m_20388_(float f) { return f_20379_ ? this : new EntityDimensions(f_20377_ * f, f_20378_ * f, false); }
}
