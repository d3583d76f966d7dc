// Stand-in for Minecraft's PathNavigation (host game), written for this mod: holds the target and hands it to the move control (no pathfinding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    protected double f_26497_;   // speedModifier
    private double tx, ty, tz;
    private boolean moving, canFloat;
    public PathNavigation(Mob mob, Level level) { this.f_26494_ = mob; this.f_26495_ = level; }
    public boolean m_26519_(double x, double y, double z, double speed) {
        tx = x; ty = y; tz = z; f_26497_ = speed; moving = true;
        f_26494_.m_21566_().m_6849_(x, y, z, speed);
        return true;
    }
    public boolean m_5624_(Entity e, double speed) { return m_26519_(e.m_20185_(), e.m_20186_(), e.m_20189_(), speed); }
    public boolean m_26571_() { return !moving; }
    public boolean m_26572_() { return moving; }
    public void m_26573_() { moving = false; }
    public void m_26517_(double speed) { this.f_26497_ = speed; }
    public void m_7008_(boolean b) { this.canFloat = b; }
    public boolean m_26576_() { return canFloat; }
    /** Done once the mob stands within one block of the target. */
    public void m_7638_() {
        if (!moving) return;
        double dx = tx - f_26494_.m_20185_(), dy = ty - f_26494_.m_20186_(), dz = tz - f_26494_.m_20189_();
        if (dx * dx + dy * dy + dz * dz < 1.0) moving = false;
        else f_26494_.m_21566_().m_6849_(tx, ty, tz, f_26497_);
    }
}
