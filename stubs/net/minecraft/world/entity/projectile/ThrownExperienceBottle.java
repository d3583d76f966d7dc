// Stand-in for Minecraft's ThrownExperienceBottle (host game), written for this mod.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's bottle, falls at 0.03, not 0.07, and drops no experience on hit.
 */
public class ThrownExperienceBottle extends ThrowableItemProjectile {
    public static final EntityType<ThrownExperienceBottle> TYPE = EntityType.Builder.<ThrownExperienceBottle>m_20704_(ThrownExperienceBottle::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("minecraft:experience_bottle");
    public ThrownExperienceBottle(EntityType<? extends ThrownExperienceBottle> type, Level level) { super(type, level); }
    public ThrownExperienceBottle(Level level, LivingEntity shooter) { super(TYPE, shooter, level); }
    public ThrownExperienceBottle(Level level, double x, double y, double z) { super(TYPE, x, y, z, level); }
}
