// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer;

/**
 * Holds no lightmap texture, unlike Minecraft's.
 */
public class LightTexture {
    public static final int FULL_BRIGHT = 15728880;

    public static int m_109885_(int blockLight, int skyLight) { return blockLight << 4 | skyLight << 20; }
    public static int m_109883_(int packed) { return packed >> 4 & 0xFFFF; }
    public static int m_109894_(int packed) { return packed >> 20 & 0xFFFF; }
}
