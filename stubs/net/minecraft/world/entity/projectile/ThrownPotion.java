// Stand-in for Minecraft's ThrownPotion (host game), written for this mod.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/**
 * Falls at 0.03, not the game's 0.05, and applies no effects on hit.
 */
public class ThrownPotion extends ThrowableItemProjectile {
    public static final EntityType<ThrownPotion> TYPE = EntityType.Builder.<ThrownPotion>m_20704_(ThrownPotion::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("minecraft:potion");
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) { super(type, level); }
    public ThrownPotion(Level level, LivingEntity shooter) { super(TYPE, shooter, level); }
    public ThrownPotion(Level level, double x, double y, double z) { super(TYPE, x, y, z, level); }
}
