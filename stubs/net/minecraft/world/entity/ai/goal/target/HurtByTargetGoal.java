// Stand-in for Minecraft's HurtByTargetGoal (host game), written for this mod.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * The same attacker never retriggers this goal, whereas the game compares hurt timestamps, so new
 * hits by that attacker do.
 */
public class HurtByTargetGoal extends Goal {
    protected final PathfinderMob f_26135_;
    private final Class<?>[] toIgnoreDamage;
    private LivingEntity handled;
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) { this.f_26135_ = mob; this.toIgnoreDamage = toIgnoreDamage; m_7021_(EnumSet.of(Flag.TARGET)); }
    @Override public boolean m_8036_() {
        LivingEntity attacker = f_26135_.m_21188_();
        if (attacker == null || attacker == handled || !attacker.m_6084_()) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isAssignableFrom(attacker.getClass())) return false;
        return true;
    }
    @Override public void m_8056_() { handled = f_26135_.m_21188_(); f_26135_.m_6710_(handled); }
    @Override public boolean m_8045_() { LivingEntity t = f_26135_.m_5448_(); return t != null && t.m_6084_(); }
    @Override public void m_8041_() { f_26135_.m_6710_(null); }
}
