// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Unlike Minecraft, which creates no such part, a root that lacks one of these names gets an empty
 * part here, because this stub's lookup adds it.
 */
public abstract class ColorableHierarchicalModel<E extends Entity> extends HierarchicalModel<E> {
    private float r = 1.0F;
    private float g = 1.0F;
    private float b = 1.0F;

    public void m_170501_(float r, float g, float b) {
        this.r = r; this.g = g; this.b = b;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        super.m_7695_(poseStack, consumer, packedLight, packedOverlay, r * red, g * green, b * blue, alpha);
    }
}
