// Stand-in for Minecraft's ThrownEnderpearl (host game), written for this mod.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class ThrownEnderpearl extends ThrowableItemProjectile {
    public static final EntityType<ThrownEnderpearl> TYPE = EntityType.Builder.<ThrownEnderpearl>m_20704_(ThrownEnderpearl::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("minecraft:ender_pearl");
    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) { super(type, level); }
    public ThrownEnderpearl(Level level, LivingEntity shooter) { super(TYPE, shooter, level); }
    public ThrownEnderpearl(Level level, double x, double y, double z) { super(TYPE, x, y, z, level); }
}
