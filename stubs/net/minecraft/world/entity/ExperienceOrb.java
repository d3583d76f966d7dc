// Stand-in for Minecraft's ExperienceOrb (host game), written for this mod.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    public static final EntityType<ExperienceOrb> TYPE = EntityType.Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("minecraft:experience_orb");
    private int value, age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(TYPE, level); m_6034_(x, y, z); m_146922_(f_19796_.m_188501_() * 360.0F); this.value = value;
    }
    @Override protected void m_8097_() {}
    public int m_20801_() { return value; }
    /**
     * The game first tries to merge each portion into a nearby orb, but here every portion spawns
     * a new orb.
     */
    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            int v = m_20782_(amount);
            amount -= v;
            level.m_7967_(new ExperienceOrb(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, v));
        }
    }
    public static int m_20782_(int v) {
        int[] sizes = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3};
        for (int s : sizes) if (v >= s) return s;
        return 1;
    }
    @Override public void m_8119_() { super.m_8119_(); if (++age >= 6000) m_146870_(); }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("Value", value); }
    @Override protected void m_7378_(CompoundTag tag) { value = tag.m_128451_("Value"); }
}
