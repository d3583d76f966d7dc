// Stand-in for Minecraft's ThrownEnderpearl (host game), written for this mod.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;

public class ThrownEnderpearl extends ThrowableItemProjectile {
    public static final EntityType<ThrownEnderpearl> TYPE = EntityType.Builder.<ThrownEnderpearl>m_20704_(ThrownEnderpearl::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("minecraft:ender_pearl");
    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) { super(type, level); }
    public ThrownEnderpearl(Level level, LivingEntity shooter) { super(TYPE, shooter, level); }
    public ThrownEnderpearl(Level level, double x, double y, double z) { super(TYPE, x, y, z, level); }

    /** onHitEntity: the entity hit takes a 0-damage thrown hit. */
    @Override protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        hit.m_82443_().m_6469_(m_269291_().m_269390_(this, m_19749_()), 0.0F);
    }

    /**
     * onHit (server): an owning ServerPlayer in the same level gets EntityTeleportEvent.EnderPearl (target = the
     * pearl's position, 5 damage); unless canceled it is moved to the event's target, its fall distance reset, and
     * it takes the event's fall damage. Another owner is just moved. Then the pearl is gone.
     */
    @Override protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (m_9236_() == null || m_9236_().f_46443_ || m_213877_()) return;
        Entity owner = m_19749_();
        if (owner instanceof ServerPlayer player) {
            if (player.m_9236_() == m_9236_()) {
                EntityTeleportEvent.EnderPearl event = new EntityTeleportEvent.EnderPearl(player, m_20185_(), m_20186_(), m_20189_(), this, 5.0F, hit);
                if (!MinecraftForge.EVENT_BUS.post(event)) {
                    if (player.m_20159_()) player.m_8127_();
                    player.m_6021_(event.getTargetX(), event.getTargetY(), event.getTargetZ());
                    player.m_183634_();
                    player.m_6469_(m_269291_().m_268989_(), event.getAttackDamage());
                }
            }
        } else if (owner != null) {
            owner.m_6021_(m_20185_(), m_20186_(), m_20189_());
            owner.m_183634_();
        }
        m_146870_();
    }
}
