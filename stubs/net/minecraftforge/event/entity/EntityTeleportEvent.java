// Stand-in for Forge's EntityTeleportEvent (an entity about to be moved; cancel = stays), written for this mod.
package net.minecraftforge.event.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EntityTeleportEvent extends EntityEvent {
    protected double targetX, targetY, targetZ;

    public EntityTeleportEvent(Entity entity, double targetX, double targetY, double targetZ) {
        super(entity);
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;
    }

    public double getTargetX() { return targetX; }
    public void setTargetX(double targetX) { this.targetX = targetX; }
    public double getTargetY() { return targetY; }
    public void setTargetY(double targetY) { this.targetY = targetY; }
    public double getTargetZ() { return targetZ; }
    public void setTargetZ(double targetZ) { this.targetZ = targetZ; }
    public Vec3 getTarget() { return new Vec3(targetX, targetY, targetZ); }
    public double getPrevX() { return getEntity().m_20185_(); }
    public double getPrevY() { return getEntity().m_20186_(); }
    public double getPrevZ() { return getEntity().m_20189_(); }
    public Vec3 getPrev() { return getEntity().m_20182_(); }

    /** A thrown ender pearl landed: its owner is about to be moved to the target and take the attack damage. */
    @Cancelable
    public static class EnderPearl extends EntityTeleportEvent {
        private final ServerPlayer player;
        private final ThrownEnderpearl pearlEntity;
        private float attackDamage;
        private final HitResult hitResult;

        public EnderPearl(ServerPlayer entity, double targetX, double targetY, double targetZ, ThrownEnderpearl pearlEntity,
                          float attackDamage, HitResult hitResult) {
            super(entity, targetX, targetY, targetZ);
            this.player = entity;
            this.pearlEntity = pearlEntity;
            this.attackDamage = attackDamage;
            this.hitResult = hitResult;
        }

        public ThrownEnderpearl getPearlEntity() { return pearlEntity; }
        public ServerPlayer getPlayer() { return player; }
        public HitResult getHitResult() { return hitResult; }
        public float getAttackDamage() { return attackDamage; }
        public void setAttackDamage(float attackDamage) { this.attackDamage = attackDamage; }
    }
}
