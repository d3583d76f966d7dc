/*
 * A custom arrow with two optional behaviors that callers switch on after construction. With
 * appliesVoided, hitting a living entity applies the VOIDED effect from config and plays an impact
 * sound. When empowered, the first entity or block hit triggers handleEmpoweredImpact: a sound, an
 * explosion that does not interact with blocks, and distance-scaled damage to nearby living
 * entities other than the owner. An entity hit clears the empowered flag, while a block hit calls
 * m_146870_ on the arrow. In flight it spawns a trail particle each tick under the level's flag
 * check.
 */
package com.evlario.content;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModEntities;
import com.evlario.registry.ModSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class VoidArrowEntity extends AbstractArrow {
    private boolean appliesVoided = false;
    private boolean isEmpowered = false;
    /**
     * Used as the burst radius if setEmpowered is never called.
     */
    private float empoweredExplosionRadius = 2.0f;
    
    public VoidArrowEntity(EntityType<? extends VoidArrowEntity> type, Level level) {
        super(type, level);
        // Every constructor applies the same 3.0 value, so arrows made by any path behave alike.
        this.m_36781_(3.0);
    }
    
    public VoidArrowEntity(Level level, LivingEntity shooter) {
        super(ModEntities.VOID_ARROW.get(), shooter, level);
        this.m_36781_(3.0);
    }
    
    public VoidArrowEntity(Level level, double x, double y, double z) {
        super(ModEntities.VOID_ARROW.get(), x, y, z, level);
        this.m_36781_(3.0);
    }
    
    public void setAppliesVoided(boolean appliesVoided) {
        this.appliesVoided = appliesVoided;
    }
    
    /**
     * Sets both the flag and the radius together; the radius only matters while the flag is true.
     */
    public void setEmpowered(boolean empowered, float explosionRadius) {
        this.isEmpowered = empowered;
        this.empoweredExplosionRadius = explosionRadius;
    }
    
    public boolean isEmpowered() {
        return isEmpowered;
    }
    
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (this.m_9236_().f_46443_) {
            return;
        }
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        
        // The sound plays at the struck entity's position, not at the exact hit point.
        if (this.appliesVoided && result.m_82443_() instanceof LivingEntity target) {
            int duration = EvlaRioConfig.COMMON.voidQuiverVoidedDuration.get();
            int amplifier = EvlaRioConfig.COMMON.voidQuiverVoidedAmplifier.get();
            target.m_7292_(new MobEffectInstance(ModEffects.VOIDED.get(), duration, amplifier, false, true, true));
            
            Vec3 hitPos = result.m_82443_().m_20182_();
            serverLevel.m_6263_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                    ModSounds.VOID_QUIVER_IMPACT_CHARGED.get(), SoundSource.PLAYERS, 0.6f, 1.0f);
        }
        
        if (isEmpowered) {
            Vec3 hitPos = result.m_82450_();
            handleEmpoweredImpact(serverLevel, hitPos);
            // Cleared after one burst so any later entity hit by this arrow cannot repeat it.
            isEmpowered = false;
        }
    }
    
    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (this.m_9236_().f_46443_) {
            return;
        }
        // A non-empowered block hit is left entirely to the base class.
        if (isEmpowered) {
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            Vec3 hitPos = result.m_82450_();
            handleEmpoweredImpact(serverLevel, hitPos);
            this.m_146870_();
        }
    }
    
    @Override
    protected void m_7761_(LivingEntity target) {
        super.m_7761_(target);
        
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Void particles on impact
            serverLevel.m_8767_(ParticleTypes.f_123760_,
                    target.m_20185_(), target.m_20186_() + target.m_20206_() / 2, target.m_20189_(),
                    10, 0.3, 0.3, 0.3, 0.1);
        }
    }
    
    private void handleEmpoweredImpact(ServerLevel level, Vec3 hitPos) {
        level.m_6263_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                ModSounds.CALL_OF_THE_VOID_IMPACT_CHARGED.get(), SoundSource.PLAYERS, 0.6f, 1.0f);
        
        // Add explosion
        level.m_254849_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                empoweredExplosionRadius, Level.ExplosionInteraction.NONE);
        
        // Damage entities in radius
        double radius = empoweredExplosionRadius * 1.5;
        // The box is a cube of side 2 × radius, and the distance check below trims it to a sphere.
        // With an explosion radius of 2.0, the damage radius is 3.0.
        AABB area = new AABB(
                hitPos.f_82479_ - radius, hitPos.f_82480_ - radius, hitPos.f_82481_ - radius,
                hitPos.f_82479_ + radius, hitPos.f_82480_ + radius, hitPos.f_82481_ + radius
        );
        
        // Excludes the entity returned by m_19749_, which is also passed as the attacker of the
        // damage source below.
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, area, e -> e != this.m_19749_())) {
            double distance = entity.m_20182_().m_82554_(hitPos);
            if (distance <= radius) {
                // Damage falls off linearly from 4.0 at the centre. With radius 3.0 and distance
                // 1.5 it deals 2.0, and an entity exactly on the edge gets 0 and is skipped.
                float damage = (float) (4.0 * (1.0 - distance / radius));
                if (damage > 0) {
                    entity.m_6469_(level.m_269111_().m_269036_(null, this.m_19749_()), damage);
                }
            }
        }
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // Spawns one particle per tick at the arrow's position with zero velocity, only under the
        // level's flag check and while f_36703_ is false.
        if (this.m_9236_().f_46443_ && !this.f_36703_) {
            // Particles while in flight
            this.m_9236_().m_7106_(ParticleTypes.f_123760_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    0.0, 0.0, 0.0);
        }
    }
    
    @Override
    protected ItemStack m_7941_() {
        // Always returns the empty stack.
        return ItemStack.f_41583_;
    }
}
