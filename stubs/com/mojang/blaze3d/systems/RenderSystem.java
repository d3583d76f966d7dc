// Stand-in for Minecraft (Mojang libraries), written for this mod.
package com.mojang.blaze3d.systems;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** Render state kept in fields; nothing is drawn. */
public final class RenderSystem {
    private static boolean blend;
    private static boolean depthTest;
    private static boolean depthMask = true;
    private static Supplier<ShaderInstance> shader;
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};
    private static final Map<Integer, ResourceLocation> shaderTextures = new HashMap<>();

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static boolean isBlendEnabled() { return blend; }
    /**
     * Empty here; Minecraft's version sets the usual source-alpha, one-minus-source-alpha
     * blending.
     */
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static boolean isDepthTestEnabled() { return depthTest; }
    public static void depthMask(boolean mask) { depthMask = mask; }
    public static boolean getDepthMask() { return depthMask; }
    /**
     * The supplier is kept and called on every getShader here; Minecraft calls it once in
     * setShader and stores the shader.
     */
    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier; }
    public static ShaderInstance getShader() { return shader == null ? null : shader.get(); }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }

    public static float[] getShaderColor() { return shaderColor.clone(); }
    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTextures.put(unit, texture); }
    public static ResourceLocation getShaderTexture(int unit) { return shaderTextures.get(unit); }
}
