// Stand-in for Minecraft's FloatGoal (host game), written for this mod.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

/**
 * Unlike the game, it jumps every tick, without a depth check.
 */
public class FloatGoal extends Goal {
    private final Mob mob;
    public FloatGoal(Mob mob) { this.mob = mob; m_7021_(EnumSet.of(Flag.JUMP)); mob.m_21573_().m_7008_(true); }
    @Override public boolean m_8036_() { return mob.m_20069_() || mob.m_20077_(); }
    @Override public boolean m_183429_() { return true; }
    @Override public void m_8037_() { mob.m_6862_(true); }
    @Override public void m_8041_() { mob.m_6862_(false); }
}
