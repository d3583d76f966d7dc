// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.renderer.entity;

import net.minecraft.util.Mth;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

/**
 * Renders the model and then each added layer, as the game does, into the given buffers
 * (limb swing is not tracked, so it is 0).
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) { return f_115291_.add(layer); }

    public List<RenderLayer<T, M>> layers() { return f_115291_; }

    @Override
    public M m_7200_() { return f_115290_; }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        float bodyRot = Mth.m_14189_(partialTicks, entity.f_20884_, entity.f_20883_);
        float headRot = Mth.m_14189_(partialTicks, entity.f_20886_, entity.f_20885_);
        float pitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
        float bob = m_6930_(entity, partialTicks);
        // Turns by body yaw only; the game also tips a dying entity over and handles sleeping and
        // spin-attack poses here.
        m_7523_(entity, poseStack, bob, bodyRot, partialTicks);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        m_7546_(entity, poseStack, partialTicks);
        poseStack.m_85837_(0.0, -1.501, 0.0);
        f_115290_.m_6839_(entity, 0f, 0f, partialTicks);
        f_115290_.m_6973_(entity, 0f, 0f, bob, headRot - bodyRot, pitch);
        // Always this one type; the game switches to translucent or outline types for invisible or
        // glowing entities, or draws no model.
        RenderType type = RenderType.m_110452_(m_5478_(entity));
        int overlay = m_115338_(entity, m_6931_(entity, partialTicks));
        f_115290_.m_7695_(poseStack, buffer.m_6299_(type), packedLight, overlay, 1f, 1f, 1f, 1f);
        // Runs layers for every entity; the game skips them for spectators.
        for (RenderLayer<T, M> layer : f_115291_) {
            layer.m_6494_(poseStack, buffer, packedLight, entity, 0f, 0f, partialTicks, bob, headRot - bodyRot, pitch);
        }
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    protected void m_7523_(T entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - rotationYaw));
    }

    protected void m_7546_(T entity, PoseStack poseStack, float partialTickTime) {}

    protected float m_6930_(T entity, float partialTicks) { return entity.f_19797_ + partialTicks; }

    protected float m_6931_(T entity, float partialTicks) { return 0.0F; }

    public static int m_115338_(LivingEntity entity, float whiteOverlayProgress) {
        return OverlayTexture.m_118093_((int) (whiteOverlayProgress * 15.0F), entity.f_20916_ > 0 || entity.f_20919_ > 0 ? 3 : 10);
    }
}
