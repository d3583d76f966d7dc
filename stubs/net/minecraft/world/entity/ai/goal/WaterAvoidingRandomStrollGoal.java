// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal (host game), written for this mod.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

/**
 * Picks any point up to 10 blocks across and 7 vertically, whereas the game's goal avoids water
 * and needs a reachable spot.
 */
public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    protected final double f_25729_;
    protected final float f_25985_;
    protected double f_25726_, f_25727_, f_25728_;
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 0.001F); }
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed, float probability) {
        this.f_25725_ = mob; this.f_25729_ = speed; this.f_25985_ = probability; m_7021_(EnumSet.of(Flag.MOVE));
    }
    @Override public boolean m_8036_() {
        if (f_25725_.m_217043_().m_188503_(120) != 0) return false;
        f_25726_ = f_25725_.m_20185_() + f_25725_.m_217043_().m_188503_(21) - 10;
        f_25727_ = f_25725_.m_20186_() + f_25725_.m_217043_().m_188503_(15) - 7;
        f_25728_ = f_25725_.m_20189_() + f_25725_.m_217043_().m_188503_(21) - 10;
        return true;
    }
    @Override public boolean m_8045_() { return !f_25725_.m_21573_().m_26571_(); }
    @Override public void m_8056_() { f_25725_.m_21573_().m_26519_(f_25726_, f_25727_, f_25728_, f_25729_); }
    @Override public void m_8041_() { f_25725_.m_21573_().m_26573_(); }
}
