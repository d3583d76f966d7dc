// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer;

public class GameRenderer {
    /**
     * These are fixed objects made from a name. Minecraft's getters return shaders loaded from
     * resources, which are null before loading.
     */
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    public static ShaderInstance m_172811_() { return POSITION_COLOR; }
    public static ShaderInstance m_172820_() { return POSITION_TEX; }
}
