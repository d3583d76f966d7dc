// Stand-in for Minecraft's ThrowableItemProjectile (host game), written for this mod.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends Projectile {
    private ItemStack item = ItemStack.f_41583_;
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) { this(type, level); m_6034_(x, y, z); }
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level); m_5602_(shooter);
    }
    public void m_37446_(ItemStack stack) { this.item = stack; }
    /**
     * Returns an empty stack until one is set, whereas the game falls back to the type's default
     * item.
     */
    public ItemStack m_7846_() { return item; }
    @Override protected void m_8097_() {}
    /** gravity (ThrowableProjectile's 0.03) */
    protected float m_7139_() { return 0.03F; }
    @Override public void m_8119_() { super.m_8119_(); flightTick(m_7139_()); }
}
