// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.function.Function;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** A model drawn from one root part. */
public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    /**
     * Unlike Minecraft's HierarchicalModel, this stub has no animation helpers such as animate.
     */
    public HierarchicalModel() { this(RenderType::m_110452_); }

    public HierarchicalModel(Function<ResourceLocation, RenderType> renderType) { super(renderType); }

    public abstract ModelPart m_142109_();

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        m_142109_().m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
