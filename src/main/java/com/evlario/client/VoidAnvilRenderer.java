package com.evlario.client;

import com.evlario.content.block.ForgeSmelterBlock;
import com.evlario.content.block.VoidAnvilBlock;
import com.evlario.content.blockentity.ForgeSmelterBlockEntity;
import com.evlario.content.blockentity.VoidAnvilBlockEntity;
import com.evlario.registry.ModParticles;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

/**
 * Renders the input item on top of the Void Anvil and spawns forging particles
 * that trace energy flow from the forge smelters.
 */
public class VoidAnvilRenderer implements BlockEntityRenderer<VoidAnvilBlockEntity> {
    
    private final ItemRenderer itemRenderer;
    private final RandomSource random = RandomSource.m_216327_();
    
    public VoidAnvilRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = Minecraft.m_91087_().m_91291_();
    }
    
    @Override
    public void m_6922_(VoidAnvilBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                      MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Level level = blockEntity.m_58904_();
        // With no level there is nothing to sample for light or time, so neither particles nor the
        // item are drawn.
        if (level == null) {
            return;
        }
        
        BlockPos pos = blockEntity.m_58899_();
        boolean forging = blockEntity.isForging();
        
        // Spawn particles if forging
        if (forging && level.m_5776_()) {
            spawnForgingParticles(level, pos, blockEntity, partialTick);
        }
        
        // Render the input item
        ItemStack item = blockEntity.getInputItem();
        if (item.m_41619_()) {
            // Particles were spawned before this return, so forging effects still show with no
            // input item.
            return;
        }
        
        poseStack.m_85836_();
        
        // Position above the anvil's center
        poseStack.m_85837_(0.5, 1.03, 0.5);
        
        // Get facing direction for item orientation (so items face same way as anvil)
        Direction facing = blockEntity.m_58900_().m_61143_(VoidAnvilBlock.FACING);
        float facingDegrees;
        switch (facing) {
            case NORTH -> facingDegrees = 0f;
            case SOUTH -> facingDegrees = 180f;
            case WEST -> facingDegrees = 270f;
            case EAST -> facingDegrees = 90f;
            // Directions that are not horizontal fall back to the north rotation.
            default -> facingDegrees = 0f;
        }
        final float rotation = facingDegrees;
        
        // Apply base facing rotation (same as anvil)
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation));
        
        // Lie item horizontally like a weapon on an anvil
        // Tip 90 degrees so it lies flat (weapons are held vertically but lie horizontally on anvils)
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90f));
        
        // Normal tool/weapon size
        float scale = 1.0f;
        poseStack.m_85841_(scale, scale, scale);
        
        if (forging) {
            // Add subtle float effect while forging - much smaller movement
            float progress = blockEntity.getForgingProgress();
            // The float shrinks as forging goes on. At progress 0 the amplitude is 0.05, at 0.5 it
            // is 0.025, and at 1 the item is still.
            float floatOffset = (float) Math.sin((level.m_46467_() + partialTick) * 0.5) * 0.05f * (1 - progress);
            poseStack.m_252880_(floatOffset, floatOffset, 0);
            
            // Render with full brightness
            int light = LightTexture.m_109885_(15, 15);
            itemRenderer.m_269128_(item, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_,
                    poseStack, buffer, level, 0);
        } else {
            // Render with world light
            int blockLight = level.m_45517_(LightLayer.BLOCK, blockEntity.m_58899_().m_7494_()) ;
            int skyLight = level.m_45517_(LightLayer.SKY, blockEntity.m_58899_().m_7494_()) ;
            int light = LightTexture.m_109885_(blockLight, skyLight);
            
            itemRenderer.m_269128_(item, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_,
                    poseStack, buffer, level, 0);
        }
        
        poseStack.m_85849_();
    }
    
    /**
     * Spawns forging particles that represent energy traveling from smelters to the anvil.
     */
    private void spawnForgingParticles(Level level, BlockPos anvilPos, VoidAnvilBlockEntity anvil,
                                       float partialTick) {
        // Anvil position center
        double anvilX = anvilPos.m_123341_() + 0.5;
        double anvilY = anvilPos.m_123342_() + 1.0;
        double anvilZ = anvilPos.m_123343_() + 0.5;
        
        // Spawn ambient particles rising from the anvil
        if (random.m_188501_() < 0.4f) {
            // The random value is centred by subtracting 0.5, so for values in 0..1 the offsets
            // spread up to 0.3 either side of the centre.
            double offsetX = (random.m_188500_() - 0.5) * 0.6;
            double offsetZ = (random.m_188500_() - 0.5) * 0.6;
            level.m_7106_(ParticleTypes.f_123744_,
                    anvilX + offsetX, anvilY + 0.1, anvilZ + offsetZ,
                    0, 0.02, 0);
        }
        
        // Spawn stationary particles around the anvil
        if (random.m_188501_() < 0.3f) {
            double offsetX = (random.m_188500_() - 0.5) * 0.8;
            double offsetZ = (random.m_188500_() - 0.5) * 0.8;
            level.m_7106_(ParticleTypes.f_123756_,
                    anvilX + offsetX, anvilY + 0.2, anvilZ + offsetZ,
                    0, 0, 0);
        }
        
        // Spawn rising particles occasionally
        if (random.m_188501_() < 0.2f) {
            double offsetX = (random.m_188500_() - 0.5) * 0.5;
            double offsetZ = (random.m_188500_() - 0.5) * 0.5;
            level.m_7106_(ParticleTypes.f_123746_,
                    anvilX + offsetX, anvilY + 0.3, anvilZ + offsetZ,
                    0, 0.03, 0);
        }
        
        // Spawn falling particles occasionally
        if (random.m_188501_() < 0.15f) {
            double offsetX = (random.m_188500_() - 0.5) * 0.4;
            double offsetZ = (random.m_188500_() - 0.5) * 0.4;
            level.m_7106_(ParticleTypes.f_123809_,
                    anvilX + offsetX, anvilY + 0.5, anvilZ + offsetZ,
                    0, -0.1, 0);
        }
        
        // Now spawn particles traveling from each active smelter
        spawnSmelterParticles(level, anvilPos, anvil, ForgeSmelterBlock.IngredientType.ENDER_PEARL,
                ModParticles.ENDER_FLAME.get());
        spawnSmelterParticles(level, anvilPos, anvil, ForgeSmelterBlock.IngredientType.ABYSSIUM_CRYSTAL,
                ParticleTypes.f_123745_);
        spawnSmelterParticles(level, anvilPos, anvil, ForgeSmelterBlock.IngredientType.ECHO_SHARD,
                ParticleTypes.f_235898_);
    }
    
    /**
     * Spawns particles from a smelter traveling to the anvil.
     */
    private void spawnSmelterParticles(Level level, BlockPos anvilPos, VoidAnvilBlockEntity anvil,
                                        ForgeSmelterBlock.IngredientType type, ParticleOptions particle) {
        Optional<ForgeSmelterBlockEntity> smelterOpt = anvil.findSmelter(type);
        if (smelterOpt.isEmpty()) {
            return;
        }
        
        ForgeSmelterBlockEntity smelter = smelterOpt.get();
        BlockPos smelterPos = smelter.m_58899_();
        
        // Spawn particles traveling from smelter to anvil
        if (random.m_188501_() < 0.25f) {
            double smelterX = smelterPos.m_123341_() + 0.5;
            double smelterY = smelterPos.m_123342_() + 0.5;
            double smelterZ = smelterPos.m_123343_() + 0.5;
            
            double anvilX = anvilPos.m_123341_() + 0.5;
            double anvilY = anvilPos.m_123342_() + 1.0;
            double anvilZ = anvilPos.m_123343_() + 0.5;
            
            // Calculate velocity towards anvil
            double dx = anvilX - smelterX;
            // Anvil Y is offset by 1.0 and smelter Y by 0.5 from integer block heights, so dy is
            // never 0 and dist is never 0.
            double dy = anvilY - smelterY;
            double dz = anvilZ - smelterZ;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            
            double speed = 0.08;
            // Normalising the offset gives a speed of 0.08 in any direction. A smelter 3 blocks
            // west at the same height gives dist ≈ 3.04 and vx ≈ 0.079.
            double vx = (dx / dist) * speed;
            double vy = (dy / dist) * speed;
            double vz = (dz / dist) * speed;
            
            // Start from smelter with slight offset
            double startX = smelterX + (random.m_188500_() - 0.5) * 0.3;
            double startY = smelterY + (random.m_188500_() - 0.5) * 0.3;
            double startZ = smelterZ + (random.m_188500_() - 0.5) * 0.3;
            
            level.m_7106_(particle, startX, startY, startZ, vx, vy, vz);
        }
    }
}
