// Stand-in for Minecraft's AreaEffectCloud (host game), written for this mod.
package net.minecraft.world.entity;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class AreaEffectCloud extends Entity {
    private ParticleOptions particle;
    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) { super(type, level); }
    @Override protected void m_8097_() {}
    /**
     * Null until set; the game defaults to the entity effect particle.
     */
    public ParticleOptions m_19745_() { return particle; }
    public void m_19724_(ParticleOptions p) { this.particle = p; }
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override protected void m_7378_(CompoundTag tag) {}
}
