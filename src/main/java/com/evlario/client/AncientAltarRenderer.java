package com.evlario.client;

import com.evlario.content.blockentity.AncientAltarBlockEntity;
import com.evlario.content.rune.Rune;
import com.evlario.registry.ModEffects;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Renders the Ancient Altar:
 * <ul>
 *   <li>Item on top — rising and spinning while infusing, lying flat and
 *       slowly rotating once infusion is complete</li>
 *   <li>Infusing particles — while the altar is infusing, particles orbit
 *       the block, with more effects as progress increases</li>
 *   <li>Floating rune names — when a player with {@link ModEffects#OPENED_MIND} is
 *       within {@link #FLOATING_TEXT_DISTANCE}, the selected rune's name hovers over
 *       the idle altar</li>
 * </ul>
 */
public class AncientAltarRenderer implements BlockEntityRenderer<AncientAltarBlockEntity> {

    private final ItemRenderer itemRenderer;
    private final Font font;
    /**
     * One random source per renderer instance, shared by every altar it draws.
     */
    private final RandomSource random = RandomSource.m_216327_();

    /** Max distance at which floating rune names are visible (with Opened Mind active). */
    private static final float FLOATING_TEXT_DISTANCE = 8.0f;

    public AncientAltarRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = Minecraft.m_91087_().m_91291_();
        this.font = context.m_173586_();
    }

    @Override
    public void m_6922_(AncientAltarBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Level level = blockEntity.m_58904_();
        if (level == null) return;

        ItemStack item = blockEntity.getInventory().getStackInSlot(0);
        BlockPos pos = blockEntity.m_58899_();

        final boolean infusing = blockEntity.isInfusing();
        final boolean complete = blockEntity.isInfusionComplete();

        // ── Ambient infusing particles ───────────────────────────────────────
        if (infusing && level.m_5776_()) {
            spawnInfusingParticles(level, pos, blockEntity, partialTick);
        }
        // Complete state: occasional faint particles above the altar
        if (complete && level.m_5776_() && random.m_188501_() < 0.15f) {
            // Keeps the completion particles over the inner 0.3 to 0.7 of the block.
            double x = pos.m_123341_() + 0.3 + random.m_188500_() * 0.4;
            double y = pos.m_123342_() + 0.95;
            double z = pos.m_123343_() + 0.3 + random.m_188500_() * 0.4;
            level.m_7106_(ParticleTypes.f_123809_, x, y, z, 0, 0.05, 0);
        }

        // ── Floating rune name (when Opened Mind is active) ──────────────────
        if (!infusing && !complete) {
            Rune selectedRune = blockEntity.getSelectedRune();
            if (selectedRune != null) {
                Player player = Minecraft.m_91087_().f_91074_;
                if (player != null && player.m_21023_(ModEffects.OPENED_MIND.get())) {
                    double dist = player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
                    // dist is a squared distance to the block center. 64 is the square of
                    // FLOATING_TEXT_DISTANCE, so change both together.
                    if (dist < 64.0) { // 8 blocks
                        renderFloatingRuneName(poseStack, buffer, selectedRune, packedLight);
                    }
                }
            }
        }

        // ── Item rendering ───────────────────────────────────────────────────
        if (item.m_41619_()) return;

        poseStack.m_85836_();

        if (infusing) {
            // Item rises as infusion progresses and spins faster
            float progress = blockEntity.getInfuseProgress() / 100.0f;
            float floatHeight = 0.9f + progress * 0.5f; // rises up to ~1.4 blocks
            // The bob adds at most 0.05 blocks up or down.
            float bob = (float) Math.sin((level.m_46467_() + partialTick) * 0.15) * 0.05f;

            poseStack.m_85837_(0.5, floatHeight + bob, 0.5);

            // Spin further ahead as infusion progresses
            float baseRotation = (level.m_46467_() + partialTick) * 2.0f;
            float bonusRotation = progress * 360.0f * 2.0f; // up to 720 degrees extra
            poseStack.m_252781_(Axis.f_252436_.m_252977_(baseRotation + bonusRotation));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(15.0f));

            float scale = 0.8f + progress * 0.2f; // grows slightly
            poseStack.m_85841_(scale, scale, scale);

            int light = LightTexture.m_109885_(15, 15); // full bright while infusing
            itemRenderer.m_269128_(item, ItemDisplayContext.FIXED,
                    light, OverlayTexture.f_118083_, poseStack, buffer, level, 0);
        } else if (complete) {
            // Completed: item lies flat and rotates slowly
            poseStack.m_85837_(0.5, 0.85, 0.5);
            float rotation = (level.m_46467_() + partialTick) * 0.5f;
            poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0f));

            float scale = 0.7f;
            poseStack.m_85841_(scale, scale, scale);

            // Rendered fully bright
            int light = LightTexture.m_109885_(15, 15);
            itemRenderer.m_269128_(item, ItemDisplayContext.FIXED,
                    light, OverlayTexture.f_118083_, poseStack, buffer, level, 0);
        }

        poseStack.m_85849_();
    }

    private void spawnInfusingParticles(Level level, BlockPos pos, AncientAltarBlockEntity blockEntity, float partialTick) {
        float progress = blockEntity.getInfuseProgress() / 100.0f;

        // Particles orbiting around the altar, drifting toward its center
        if (random.m_188501_() < 0.3f + progress * 0.3f) {
            double angle = (level.m_46467_() + partialTick) * 0.1 + random.m_188500_() * Math.PI * 2;
            double radius = 0.4 + random.m_188500_() * 0.3;
            double x = pos.m_123341_() + 0.5 + Math.cos(angle) * radius;
            double z = pos.m_123343_() + 0.5 + Math.sin(angle) * radius;
            double y = pos.m_123342_() + 0.5 + random.m_188500_() * 0.8;

            // The horizontal velocity is 10% of the offset toward the block center, so particles
            // drift inward while rising.
            level.m_7106_(ParticleTypes.f_123809_,
                    x, y, z,
                    (pos.m_123341_() + 0.5 - x) * 0.1,
                    0.1,
                    (pos.m_123343_() + 0.5 - z) * 0.1);
        }

        // Scattered particles once past 30% progress
        if (progress > 0.3f && random.m_188501_() < 0.2f) {
            double x = pos.m_123341_() + 0.2 + random.m_188500_() * 0.6;
            double y = pos.m_123342_() + 0.8 + random.m_188500_() * 0.5;
            double z = pos.m_123343_() + 0.2 + random.m_188500_() * 0.6;

            level.m_7106_(ParticleTypes.f_123760_, x, y, z,
                    (random.m_188500_() - 0.5) * 0.5,
                    random.m_188500_() * 0.2,
                    (random.m_188500_() - 0.5) * 0.5);
        }

        // Falling particles above the altar near the end
        if (progress > 0.8f && random.m_188501_() < 0.15f) {
            double x = pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.3;
            double y = pos.m_123342_() + 1.2;
            double z = pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.3;

            level.m_7106_(ParticleTypes.f_123789_, x, y, z,
                    0, -0.1, 0);
        }
    }

    private void renderFloatingRuneName(PoseStack poseStack, MultiBufferSource buffer,
                                        Rune rune, int packedLight) {
        MutableComponent text = Component.m_237115_(rune.getTranslationKey())
                .m_130938_(style -> style.m_131148_(rune.getColor()));

        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 1.5, 0.5);

        // Face the player
        poseStack.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());

        // Scale down text for readability
        float scale = 0.025f;
        // Negative X and Y flip the glyphs upright after the camera-facing rotation. At 0.025, one
        // block spans 40 text units.
        poseStack.m_85841_(-scale, -scale, scale);

        // Shifts the text left by half its width so it is centered over the altar.
        float xOffset = -font.m_92852_(text) / 2.0f;

        // Semi-transparent background
        int bgColor = (int)(Minecraft.m_91087_().f_91066_.m_92141_(0.25f) * 255.0f) << 24;
        // The color -1 is 0xFFFFFFFF, opaque white. It applies only where the text style sets no
        // color, and the rune's style color is set.
        font.m_272077_(text, xOffset, 0, -1, false,
                poseStack.m_85850_().m_252922_(), buffer, Font.DisplayMode.SEE_THROUGH, bgColor, packedLight);

        poseStack.m_85849_();
    }
}
