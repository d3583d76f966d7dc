// Stand-in for Minecraft's EndCrystal (host game), written for this mod.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EndCrystal extends Entity {
    private boolean showBottom = true;
    public EndCrystal(EntityType<? extends EndCrystal> type, Level level) { super(type, level); this.f_19850_ = true; }
    @Override protected void m_8097_() {}
    @Override public boolean m_6087_() { return true; }
    /** Any damage destroys the crystal (the explosion itself is not simulated). */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        // Unlike the game, damage from the dragon is not ignored.
        if (!m_213877_() && m_9236_() != null && !m_9236_().f_46443_) m_142687_(RemovalReason.KILLED);
        return true;
    }
    public boolean m_31065_() { return showBottom; }
    public void m_31056_(boolean b) { this.showBottom = b; }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128379_("ShowBottom", showBottom); }
    /**
     * A missing ShowBottom reads as false, where the game keeps the prior value.
     */
    @Override protected void m_7378_(CompoundTag tag) { showBottom = tag.m_128471_("ShowBottom"); }
}
