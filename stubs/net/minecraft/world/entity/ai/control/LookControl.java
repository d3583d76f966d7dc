// Stand-in for Minecraft's LookControl (host game), written for this mod: holds where the mob wants to look.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_;
    protected double f_24941_, f_24942_, f_24943_;
    protected boolean lookAtSet;
    public LookControl(Mob mob) { this.f_24937_ = mob; }
    public void m_24960_(Entity e, float yMax, float xMax) { m_24950_(e.m_20185_(), e.m_20188_(), e.m_20189_()); }
    public void m_24950_(double x, double y, double z) { f_24941_ = x; f_24942_ = y; f_24943_ = z; lookAtSet = true; }
    public double m_24969_() { return f_24941_; }
    public double m_24970_() { return f_24942_; }
    public double m_24971_() { return f_24943_; }
    public boolean m_186069_() { return lookAtSet; }
    /** Turns the head straight to the wanted point. */
    public void m_8128_() {
        if (!lookAtSet) return;
        lookAtSet = false;
        double dx = f_24941_ - f_24937_.m_20185_(), dz = f_24943_ - f_24937_.m_20189_();
        f_24937_.m_5616_((float) (Math.atan2(dz, dx) * (180F / Math.PI)) - 90.0F);
    }
}
