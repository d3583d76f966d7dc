// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer;

/** A shader program by name; nothing is compiled. */
public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) { this.name = name; }

    public String m_173365_() { return name; }
}
