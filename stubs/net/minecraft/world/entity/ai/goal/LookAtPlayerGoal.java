// Stand-in for Minecraft's LookAtPlayerGoal (host game), written for this mod.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

/**
 * Only players are searched, so a non-player look-at type never matches, and the mob's own target
 * is not preferred as in the game.
 */
public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    protected Entity f_25513_;
    protected final float f_25514_;
    protected final Class<? extends LivingEntity> f_25517_;
    private int lookTime;
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float distance) {
        this.f_25512_ = mob; this.f_25517_ = lookAtType; this.f_25514_ = distance; m_7021_(EnumSet.of(Flag.LOOK));
    }
    @Override public boolean m_8036_() {
        if (f_25512_.m_217043_().m_188501_() >= 0.02F || f_25512_.m_9236_() == null) return false;
        f_25513_ = null;
        double best = f_25514_ * f_25514_;
        for (Player p : f_25512_.m_9236_().m_6907_()) {
            if (!f_25517_.isInstance(p)) continue;
            double d = f_25512_.m_20280_(p);
            if (d <= best) { best = d; f_25513_ = p; }
        }
        return f_25513_ != null;
    }
    @Override public boolean m_8045_() { return f_25513_ != null && f_25513_.m_6084_() && f_25512_.m_20280_(f_25513_) <= f_25514_ * f_25514_ && lookTime > 0; }
    @Override public void m_8056_() { lookTime = 40 + f_25512_.m_217043_().m_188503_(40); }
    @Override public void m_8041_() { f_25513_ = null; }
    @Override public void m_8037_() { if (f_25513_ != null) f_25512_.m_21563_().m_24960_(f_25513_, 10.0F, 10.0F); --lookTime; }
}
