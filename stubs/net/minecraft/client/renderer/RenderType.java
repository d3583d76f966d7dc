// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer;

import java.util.Objects;
import net.minecraft.resources.ResourceLocation;

/** A named render type, with its texture when it has one. */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /**
     * Each call builds a new object, and objects with equal name and texture compare equal.
     * Minecraft instead hands back one shared instance per type and texture.
     */
    public static RenderType m_110451_() { return new RenderType("solid", null); }
    public static RenderType m_110463_() { return new RenderType("cutout", null); }
    public static RenderType m_110466_() { return new RenderType("translucent", null); }
    public static RenderType m_173239_() { return new RenderType("end_portal", null); }
    public static RenderType m_110452_(ResourceLocation texture) { return new RenderType("entity_cutout", texture); }
    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }
    public static RenderType m_110488_(ResourceLocation texture) { return new RenderType("eyes", texture); }
    public static RenderType m_234338_(ResourceLocation texture) { return new RenderType("entity_translucent_emissive", texture); }

    public String name() { return name; }
    public ResourceLocation texture() { return texture; }

    @Override public boolean equals(Object o) {
        return o instanceof RenderType r && r.name.equals(name) && Objects.equals(r.texture, texture);
    }
    @Override public int hashCode() { return Objects.hash(name, texture); }
    @Override public String toString() { return texture == null ? name : name + "[" + texture + "]"; }
}
