package com.evlario.client;

import com.evlario.config.EvlaRioConfig;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Renders a horizontal dark fog plane at a configurable Y-level in the End.
 *
 * <p>The plane is a colored, semi-transparent double-sided quad centered on the camera.</p>
 *
 * <p>Uses {@link RenderLevelStageEvent} with {@code AFTER_TRANSLUCENT_BLOCKS} so the
 * fog plane is drawn over the world blocks.</p>
 */
@Mod.EventBusSubscriber(modid = "evlario", value = Dist.CLIENT)
public final class AbyssalFogPlaneRenderer {

    private AbyssalFogPlaneRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Only render after translucent blocks
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        if (!EvlaRioConfig.CLIENT.abyssalFogPlaneEnabled.get()) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || player.m_9236_() == null) return;

        // Only in the End
        if (player.m_9236_().m_46472_() != Level.f_46430_) return;

        float fogY = EvlaRioConfig.CLIENT.abyssalFogPlaneY.get().floatValue();
        int configRenderDistance = EvlaRioConfig.CLIENT.abyssalFogPlaneRenderDistance.get();
        // A negative config value follows the player's render distance in chunks times 16. For
        // example, 12 chunks gives a half-size of 192, so the quad is 384 blocks across.
        int renderDistance = (configRenderDistance < 0)
                ? mc.f_91066_.m_231984_().m_231551_() * 16
                : configRenderDistance;
        float baseOpacity = EvlaRioConfig.CLIENT.abyssalFogPlaneOpacity.get().floatValue();
        int fogColorRgb = EvlaRioConfig.CLIENT.abyssalFogPlaneColor.get();

        // Extract RGB from the configured color
        int fogR = (fogColorRgb >> 16) & 0xFF;
        int fogG = (fogColorRgb >> 8) & 0xFF;
        int fogB = fogColorRgb & 0xFF;

        PoseStack poseStack = event.getPoseStack();
        Camera camera = event.getCamera();
        double camX = camera.m_90583_().f_82479_;
        double camY = camera.m_90583_().f_82480_;
        double camZ = camera.m_90583_().f_82481_;

        // Full opacity while the camera is above the fog plane; below it
        // the plane fades out over 20 blocks.
        float opacity;
        if (camY > fogY + 10.0f) {
            // Well above the fog plane — full opacity
            opacity = baseOpacity;
        } else if (camY > fogY) {
            // Just above — also full opacity
            opacity = baseOpacity;
        } else if (camY > fogY - 20.0f) {
            // Below the fog plane — fade out as you go deeper
            float depth = (float) (fogY - camY) / 20.0f;
            // For example, with fogY 50 and camera Y 40, depth is 0.5 and opacity is halved. At 30
            // or below, the branch below returns.
            opacity = baseOpacity * (1.0f - depth);
        } else {
            // Deep below — not rendered
            return;
        }

        // Near-invisible planes are skipped entirely rather than drawn.
        if (opacity < 0.01f) return;

        // Alpha stays within 0..255 only while the configured opacity is within 0..1.
        int alpha = (int) (opacity * 255f);

        poseStack.m_85836_();
        // Translating by the negative camera position lets the vertices below use absolute world
        // coordinates, including fogY.
        poseStack.m_85837_(-camX, -camY, -camZ);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        // Depth testing lets nearer blocks hide the plane. With depth writes off, the translucent
        // plane does not hide anything drawn after it.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        float halfSize = renderDistance;
        float x0 = (float) camX - halfSize;
        float x1 = (float) camX + halfSize;
        float z0 = (float) camZ - halfSize;
        float z1 = (float) camZ + halfSize;

        // Position-and-color quads: each group of four vertices forms one face.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // Top face (visible from above — you look DOWN into the fog)
        buffer.m_252986_(matrix, x0, fogY, z0).m_6122_(fogR, fogG, fogB, alpha).m_5752_();
        buffer.m_252986_(matrix, x0, fogY, z1).m_6122_(fogR, fogG, fogB, alpha).m_5752_();
        buffer.m_252986_(matrix, x1, fogY, z1).m_6122_(fogR, fogG, fogB, alpha).m_5752_();
        buffer.m_252986_(matrix, x1, fogY, z0).m_6122_(fogR, fogG, fogB, alpha).m_5752_();

        // Bottom face (visible from below — looking UP from the fog)
        buffer.m_252986_(matrix, x0, fogY - 0.1f, z0).m_6122_(fogR, fogG, fogB, alpha).m_5752_();
        buffer.m_252986_(matrix, x1, fogY - 0.1f, z0).m_6122_(fogR, fogG, fogB, alpha).m_5752_();
        buffer.m_252986_(matrix, x1, fogY - 0.1f, z1).m_6122_(fogR, fogG, fogB, alpha).m_5752_();
        buffer.m_252986_(matrix, x0, fogY - 0.1f, z1).m_6122_(fogR, fogG, fogB, alpha).m_5752_();

        tesselator.m_85914_();

        // Blend and depth-write state are restored, but depth testing is left enabled.
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        // Matches the push above. No return exists between them, which keeps the stack balanced.
        poseStack.m_85849_();
    }
}
