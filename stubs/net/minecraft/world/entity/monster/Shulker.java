// Stand-in for Minecraft's Shulker (host game), written for this mod.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Shulker extends Monster {
    public Shulker(EntityType<? extends Shulker> type, Level level) { super(type, level); }
    @Override protected void m_8097_() {}
}
