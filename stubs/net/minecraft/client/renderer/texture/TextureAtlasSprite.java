// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A sprite by name with its uv bounds in the atlas (the whole 0..1 square unless set). */
public class TextureAtlasSprite {
    private final ResourceLocation atlas;
    private final ResourceLocation name;
    private float u0, u1 = 1f, v0, v1 = 1f;

    public TextureAtlasSprite(ResourceLocation atlas, ResourceLocation name) {
        this.atlas = atlas;
        this.name = name;
    }

    public void setUv(float u0, float u1, float v0, float v1) {
        this.u0 = u0; this.u1 = u1; this.v0 = v0; this.v1 = v1;
    }

    public ResourceLocation m_247685_() { return atlas; }
    public ResourceLocation name() { return name; }
    public float m_118409_() { return u0; }
    public float m_118410_() { return u1; }
    public float m_118411_() { return v0; }
    public float m_118412_() { return v1; }
}
