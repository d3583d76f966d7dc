// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import java.util.LinkedHashMap;
import java.util.Map;

/** A model part: pose (offset, rotation), visibility and named children; it holds no cubes. */
public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public boolean f_104207_ = true;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = new LinkedHashMap<>(children);
    }

    public ModelPart() { this(Map.of()); }

    /** The named child; a part baked without geometry creates it on first request. */
    public ModelPart m_171324_(String name) { return children.computeIfAbsent(name, n -> new ModelPart()); }

    public boolean m_233562_(String name) { return children.containsKey(name); }

    public void m_104315_(ModelPart other) {
        f_104203_ = other.f_104203_; f_104204_ = other.f_104204_; f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_; f_104201_ = other.f_104201_; f_104202_ = other.f_104202_;
    }

    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104205_ != 0.0F) poseStack.m_252781_(Axis.f_252403_.m_252961_(f_104205_));
        if (f_104204_ != 0.0F) poseStack.m_252781_(Axis.f_252436_.m_252961_(f_104204_));
        if (f_104203_ != 0.0F) poseStack.m_252781_(Axis.f_252529_.m_252961_(f_104203_));
    }

    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        m_104306_(poseStack, consumer, light, overlay, 1f, 1f, 1f, 1f);
    }

    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                          float r, float g, float b, float a) {
        if (!f_104207_) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        // Only the children are visited. No vertex ever reaches the consumer, unlike Minecraft,
        // which draws the part's own cubes before its children.
        for (ModelPart child : children.values()) child.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
        poseStack.m_85849_();
    }
}
