package com.evlario.client;

import com.evlario.config.EvlaRioConfig;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Renders a flat ocean surface around the camera in the End,
 * driven by the common config ({@code EvlaRioConfig.COMMON}):
 * <ul>
 *   <li>{@code voidSurfaceRenderDistance} — how many blocks out</li>
 *   <li>{@code voidSurfaceEnabled}        — master toggle</li>
 * </ul>
 *
 * Tiles are rendered as a flat 1×1 quad grid just below Y=1, with:
 * <ul>
 *   <li>Smooth fade from centre → edge using alpha blending</li>
 *   <li>A top face and a slightly darker bottom face</li>
 *   <li>The {@code void_surface} atlas sprite tiled across the full area</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "evlario", value = Dist.CLIENT)
public final class VoidOceanRenderer {

    /** Atlas sprite used to tile across the ocean surface. */
    private static final ResourceLocation VOID_SURFACE_TEXTURE =
            new ResourceLocation("evlario", "block/void_surface");

    /** World-Y of the flat ocean surface (15/16 of a block). */
    private static final float SURFACE_Y = 0.9375F;

    /** Each tile is exactly 1 × 1 block in world-space. */
    private static final float TILE_SIZE = 1.0f;

    private VoidOceanRenderer() {}

    // ── Main render pass ───────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Drawn after translucent blocks with depth testing on, so terrain in front of the surface
        // still hides it.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (!EvlaRioConfig.COMMON.voidSurfaceEnabled.get()) return;

        var mc = Minecraft.m_91087_();
        var player = mc.f_91074_;
        if (player == null || player.m_9236_() == null) return;
        // Limited to one dimension; the class comment names it the End.
        if (player.m_9236_().m_46472_() != Level.f_46430_) return;

        // ── Read render distance from config ───────────────────────────────
        int renderDistance = EvlaRioConfig.COMMON.voidSurfaceRenderDistance.get();

        PoseStack poseStack = event.getPoseStack();
        Vec3 camPos = event.getCamera().m_90583_();

        double camX = camPos.f_82479_, camY = camPos.f_82480_, camZ = camPos.f_82481_;

        TextureAtlasSprite sprite = mc.m_91258_(TextureAtlas.f_118259_)
                .apply(VOID_SURFACE_TEXTURE);

        poseStack.m_85836_();
        // Shifting by the negated camera position lets the vertices below use absolute world
        // coordinates.
        poseStack.m_85837_(-camX, -camY, -camZ);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.setShaderTexture(0, TextureAtlas.f_118259_);

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();

        // ── Snap the tile grid to world-integer coordinates ────────────────
        int snapX = (int) Math.floor(camX);
        int snapZ = (int) Math.floor(camZ);

        // Pre-compute grid bounds once (avoids recalculating inside the loop)
        int minX = snapX - renderDistance;
        int maxX = snapX + renderDistance;
        int minZ = snapZ - renderDistance;
        int maxZ = snapZ + renderDistance;

        float u0 = sprite.m_118409_(), u1 = sprite.m_118410_();
        float v0 = sprite.m_118411_(), v1 = sprite.m_118412_();

        int topAlpha    = 240;
        int topBright   = 255;
        int sideBright  = 200;

        // Example with renderDistance 32: full alpha out to 24 blocks, then a linear fade to 0 at
        // 32. A tile at 28 blocks gets t = 0.5, so alpha = 120.
        float fadeStart = renderDistance * 0.75f;
        float fadeEnd   = (float) renderDistance;

        // Each vertex below supplies position, UV and colour in that order, and the format chosen
        // here must expect exactly that.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);

        // The upper bounds are exclusive, so each axis covers 2*renderDistance tiles (64×64 for
        // 32). Tiles past fadeEnd are skipped, leaving a disc. With renderDistance 0 the loops
        // never run, so the zero-width fade is never divided by.
        for (int x = minX; x < maxX; x++) {
            for (int z = minZ; z < maxZ; z++) {

                // Distance from camera to tile centre (for fade)
                float cx2 = x + 0.5f - (float) camX;
                float cz2 = z + 0.5f - (float) camZ;
                float distXZ = (float) Math.sqrt(cx2 * cx2 + cz2 * cz2);

                if (distXZ > fadeEnd) continue;

                int alpha = topAlpha;
                if (distXZ > fadeStart) {
                    float t = 1.0f - (distXZ - fadeStart) / (fadeEnd - fadeStart);
                    alpha = (int)(topAlpha * t);
                }
                // Truncation can yield 0 just inside the edge, and such tiles are skipped.
                if (alpha <= 0) continue;

                float x0 = (float) x,  x1 = x + TILE_SIZE;
                float z0 = (float) z,  z1 = z + TILE_SIZE;
                float y  = SURFACE_Y;

                // ── Top (daylight) face ──────────────────────────────────────
                buf.m_252986_(matrix, x0, y, z0).m_7421_(u0, v0)
                        .m_6122_(topBright, topBright, topBright, alpha).m_5752_();
                buf.m_252986_(matrix, x0, y, z1).m_7421_(u0, v1)
                        .m_6122_(topBright, topBright, topBright, alpha).m_5752_();
                buf.m_252986_(matrix, x1, y, z1).m_7421_(u1, v1)
                        .m_6122_(topBright, topBright, topBright, alpha).m_5752_();
                buf.m_252986_(matrix, x1, y, z0).m_7421_(u1, v0)
                        .m_6122_(topBright, topBright, topBright, alpha).m_5752_();

                // ── Bottom (underneath) face ─────────────────────────────────
                float yBot = y - 0.01f;
                buf.m_252986_(matrix, x0, yBot, z0).m_7421_(u0, v0)
                        .m_6122_(sideBright, sideBright, sideBright, alpha).m_5752_();
                buf.m_252986_(matrix, x1, yBot, z0).m_7421_(u1, v0)
                        .m_6122_(sideBright, sideBright, sideBright, alpha).m_5752_();
                buf.m_252986_(matrix, x1, yBot, z1).m_7421_(u1, v1)
                        .m_6122_(sideBright, sideBright, sideBright, alpha).m_5752_();
                buf.m_252986_(matrix, x0, yBot, z1).m_7421_(u0, v1)
                        .m_6122_(sideBright, sideBright, sideBright, alpha).m_5752_();
            }
        }

        // All tiles go out in one draw begun at 302. After it, blending is turned off again, but
        // depth test and shader stay as set above.
        tess.m_85914_();

        RenderSystem.disableBlend();
        poseStack.m_85849_();
    }
}
