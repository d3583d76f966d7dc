package com.evlario.client;

import com.evlario.config.EvlaRioConfig;
import com.evlario.registry.ModEffects;
import com.evlario.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Thickens and darkens the fog in the End when the player is at or below
 * the configured abyssal air max Y-level.
 *
 * <p>The fog grows linearly with depth below the max Y and reaches full
 * strength halfway between the max and min Y.</p>
 *
 * <p>Vision-granting effects and items reduce the fog:
 * <ul>
 *   <li>Void Vision effect (Level 1 and Level 2+ use their configured reductions)</li>
 *   <li>Voidsteel Helmet (treated as Void Vision Level 1)</li>
 * </ul></p>
 */
@Mod.EventBusSubscriber(modid = "evlario", value = Dist.CLIENT)
public final class AbyssalFogHandler {

    private AbyssalFogHandler() {
    }

    @SubscribeEvent
    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        if (!EvlaRioConfig.COMMON.abyssalAirEnabled.get()) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        if (player.m_9236_().m_46472_() != Level.f_46430_) return;

        int maxY = EvlaRioConfig.COMMON.abyssalAirMaxY.get();
        int minY = EvlaRioConfig.COMMON.abyssalAirMinY.get();
        double playerY = player.m_20186_();

        if (playerY > maxY) return;

        double range = maxY - minY;
        double depth = Math.max(0, maxY - playerY);
        // The fog reaches full strength halfway down the range. For example, with maxY 40 and minY
        // 0 the divisor is 20, so Y 30 gives 0.5 and Y 20 or below gives 1.0. The 1.0 floor keeps
        // the divisor positive when the range is 2 or less, including when minY is at or above
        // maxY.
        double factor = Math.min(1.0, depth / Math.max(1.0, range * 0.5));
        // Vision reduction scales the blend factor here and the density in onRenderFog, so color
        // and distance fade together.
        factor *= getVoidVisionFogMultiplier(player);

        float darkR = 0.02f;
        float darkG = 0.0f;
        float darkB = 0.05f;

        // This is a linear blend: factor 0 keeps the incoming fog color and factor 1 replaces it
        // with the dark tint.
        event.setRed((float) (event.getRed() * (1.0 - factor) + darkR * factor));
        event.setGreen((float) (event.getGreen() * (1.0 - factor) + darkG * factor));
        event.setBlue((float) (event.getBlue() * (1.0 - factor) + darkB * factor));
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (!EvlaRioConfig.COMMON.abyssalAirEnabled.get()) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        if (player.m_9236_().m_46472_() != Level.f_46430_) return;

        int maxY = EvlaRioConfig.COMMON.abyssalAirMaxY.get();
        int minY = EvlaRioConfig.COMMON.abyssalAirMinY.get();
        double playerY = player.m_20186_();

        if (playerY > maxY) return;

        double range = maxY - minY;
        double depth = Math.max(0, maxY - playerY);
        double factor = Math.min(1.0, depth / Math.max(1.0, range * 0.5));
        float baseDensity = EvlaRioConfig.COMMON.abyssalAirFogDensity.get().floatValue();
        float density = baseDensity * (float) factor;
        density *= getVoidVisionFogMultiplier(player);

        // Returning without cancelling leaves the vanilla fog untouched. That happens when the
        // configured density or the vision multiplier is 0.
        if (density <= 0.0f) return;

        // For example, density 0.5 gives near 2.5 and far 39. Density 1 gives near 0 and far 18.
        float nearPlane = 5f * (1f - density);
        float farPlane = 60f * (1f - density * 0.7f);

        event.setNearPlaneDistance(nearPlane);
        event.setFarPlaneDistance(farPlane);
        // The new plane distances are applied only when the event is cancelled.
        event.setCanceled(true);
    }

    /**
     * Returns a multiplier (1.0 = full fog, 0.0 = no fog) based on
     * Void Vision effect level or Voidsteel Helmet.
     */
    private static float getVoidVisionFogMultiplier(LocalPlayer player) {
        // The effect takes precedence over the helmet, and the two never stack.
        MobEffectInstance voidVision = player.m_21124_(ModEffects.VOID_VISION.get());
        if (voidVision != null) {
            int amplifier = voidVision.m_19564_();
            // An amplifier of 0 is level 1, so 1 and above means level 2 or higher.
            if (amplifier >= 1) {
                // Level 2 or higher
                return EvlaRioConfig.COMMON.voidVisionFogReductionLevel2.get().floatValue();
            }
            // Level 1
            return EvlaRioConfig.COMMON.voidVisionFogReductionLevel1.get().floatValue();
        }

        // Voidsteel Helmet acts as Void Vision Level 1
        if (player.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.VOIDSTEEL_HELMET.get())) {
            return EvlaRioConfig.COMMON.voidVisionFogReductionLevel1.get().floatValue();
        }

        return 1.0f; // No reduction
    }
}
