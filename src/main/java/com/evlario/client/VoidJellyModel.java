/*
 * Builds a bell with one tentacle per offset entry in createBodyLayer, naming them tentacle0
 * upwards, and the constructor finds them again under the same names. Per frame the partial-tick
 * method stores the entity's tentacle sway, and the animation method turns it, together with the
 * age, into a tilt for each tentacle.
 */
package com.evlario.client;

import com.evlario.content.VoidJellyEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Box model of the Void Jelly: a bell with four tentacles hanging from its rim. The tentacles
 * sway by the entity's tentacle sway.
 */
public class VoidJellyModel extends EntityModel<VoidJellyEntity> {
    /**
     * Bell-relative x and z of each tentacle, one per bottom corner. The array length sets how
     * many tentacles are built and looked up, and the signs set each tentacle's swing direction.
     */
    private static final float[][] TENTACLE_OFFSETS = {{-2.5F, -2.5F}, {2.5F, -2.5F}, {-2.5F, 2.5F}, {2.5F, 2.5F}};

    private final ModelPart root;
    private final ModelPart[] tentacles = new ModelPart[TENTACLE_OFFSETS.length];
    private float sway;

    public VoidJellyModel(ModelPart root) {
        this.root = root;
        ModelPart bell = root.m_171324_("bell");
        for (int i = 0; i < tentacles.length; i++) {
            tentacles[i] = bell.m_171324_("tentacle" + i);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        PartDefinition bell = root.m_171599_("bell",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4.0F, -6.0F, -4.0F, 8, 6, 8),
                PartPose.m_171419_(0.0F, 14.0F, 0.0F));
        for (int i = 0; i < TENTACLE_OFFSETS.length; i++) {
            bell.m_171599_("tentacle" + i,
                    CubeListBuilder.m_171558_().m_171514_(i * 4, 16).m_171481_(-0.5F, 0.0F, -0.5F, 1, 8, 1),
                    PartPose.m_171419_(TENTACLE_OFFSETS[i][0], 0.0F, TENTACLE_OFFSETS[i][1]));
        }
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    @Override
    public void m_6839_(VoidJellyEntity entity, float limbSwing, float limbSwingAmount, float partialTick) {
        this.sway = entity.getTentacleSway(partialTick);
    }

    @Override
    public void m_6973_(VoidJellyEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        for (int i = 0; i < tentacles.length; i++) {
            // Each tentacle swings outwards from the bell, a quarter turn out of step with the next.
            float wave = Mth.m_14031_(ageInTicks * 0.15F + i * ((float) Math.PI / 2.0F));
            // The factor runs from 0 to 1 as the wave goes from -1 to 1. At the wave's top, a sway
            // of 0.4 tilts tentacle 0, at (-2.5, -2.5), by -0.4 rad about x and +0.4 rad about z.
            tentacles[i].f_104203_ = Math.signum(TENTACLE_OFFSETS[i][1]) * sway * (0.5F + 0.5F * wave);
            tentacles[i].f_104205_ = -Math.signum(TENTACLE_OFFSETS[i][0]) * sway * (0.5F + 0.5F * wave);
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        root.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
