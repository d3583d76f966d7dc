// Stand-in for Minecraft's MagmaCube (host game), written for this mod.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

/**
 * Extends Monster, not Slime as Minecraft's does, so it has no sizes or splitting.
 */
public class MagmaCube extends Monster {
    static { DefaultAttributes.put(EntityType.f_20468_, Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.2).m_22265_()); }
    public MagmaCube(EntityType<? extends MagmaCube> type, Level level) { super(type, level); }
    @Override protected void m_8097_() {}
}
