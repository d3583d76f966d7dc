// Stand-in for Minecraft's EnderDragon (host game), written for this mod.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

/**
 * No phases, body parts or flight here; only health and experience match.
 */
public class EnderDragon extends Mob {
    static { DefaultAttributes.put(EntityType.f_20565_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 200.0).m_22265_()); }
    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) { super(type, level); this.f_21364_ = 500; }
    @Override protected void m_8097_() {}
}
