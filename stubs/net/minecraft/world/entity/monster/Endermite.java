// Stand-in for Minecraft's Endermite (host game), written for this mod.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

/**
 * No AI goals or despawn after 2400 ticks, unlike Minecraft's Endermite.
 */
public class Endermite extends Monster {
    static { DefaultAttributes.put(EntityType.f_20567_, Monster.m_33035_().m_22268_(Attributes.f_22276_, 8.0).m_22268_(Attributes.f_22279_, 0.25).m_22268_(Attributes.f_22281_, 2.0).m_22265_()); }
    public Endermite(EntityType<? extends Endermite> type, Level level) { super(type, level); this.f_21364_ = 3; }
    @Override protected void m_8097_() {}
}
