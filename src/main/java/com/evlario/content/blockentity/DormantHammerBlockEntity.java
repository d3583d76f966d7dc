package com.evlario.content.blockentity;

import com.evlario.content.block.DormantHammerBlock;
import com.evlario.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Block entity for the Dormant Hammer.
 * 
 * Awakens the block when an ender dragon projectile (dragon fireball
 * or dragon's breath cloud) comes near it.
 */
public class DormantHammerBlockEntity extends BlockEntity {
    
    /** Tick counter; projectiles are checked every 5 ticks */
    private int tickCount = 0;
    
    public DormantHammerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DORMANT_HAMMER.get(), pos, state);
    }
    
    /**
     * Server tick method - checks for nearby ender dragon projectiles.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, DormantHammerBlockEntity blockEntity) {
        if (level.f_46443_) return;
        
        if (level instanceof ServerLevel serverLevel) {
            // Skip if already awakened
            if (state.m_61143_(DormantHammerBlock.AWAKENED)) {
                return;
            }
            
            // The awakened check comes first, so the counter stops once the block is awake.
            blockEntity.tickCount++;
            // Scanning runs only on every 5th tick, to limit entity queries.
            if (blockEntity.tickCount % 5 != 0) return;
            
            // Check for nearby ender dragon projectiles
            Vec3 blockCenter = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
            
            // Check area for dragon projectiles (2 block radius)
            double checkRadius = 2.0;
            // The box extends 2 blocks past each face, covering a 5x5x5 block region.
            AABB checkArea = new AABB(
                pos.m_123341_() - checkRadius, pos.m_123342_() - checkRadius, pos.m_123343_() - checkRadius,
                pos.m_123341_() + 1 + checkRadius, pos.m_123342_() + 1 + checkRadius, pos.m_123343_() + 1 + checkRadius
            );
            
            // Check for dragon fireballs
            List<DragonFireball> fireballs = serverLevel.m_45976_(DragonFireball.class, checkArea);
            for (DragonFireball fireball : fireballs) {
                double dist = fireball.m_20182_().m_82554_(blockCenter);
                // The box only prefilters fireballs. A fireball must also be within 1.5 blocks of
                // the block's center.
                if (dist < 1.5) {
                    // Dragon fireball is close - AWAKEN the block!
                    DormantHammerBlock.onDragonProjectileHit(level, pos);
                    return;
                }
            }
            
            // Check for dragon's breath clouds (AreaEffectCloud with dragon breath particles)
            List<AreaEffectCloud> clouds = serverLevel.m_6443_(AreaEffectCloud.class, checkArea, 
                cloud -> cloud.m_19745_() == ParticleTypes.f_123799_);
            // A breath cloud only needs to overlap the box, with no distance check.
            if (!clouds.isEmpty()) {
                // Dragon's breath is present - AWAKEN the block!
                DormantHammerBlock.onDragonProjectileHit(level, pos);
            }
        }
    }
}
