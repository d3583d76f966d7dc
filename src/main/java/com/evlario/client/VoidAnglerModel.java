/*
 * Builds the angler's part tree in createBodyLayer, and the constructor finds the parts again by
 * those same names, so a renamed part must change in both places. Each frame the partial-tick
 * method copies the bite progress and stalking flag from the entity into fields. The animation
 * method then turns those fields, the age and the head angles into part rotations, using whatever
 * the last partial-tick call stored. Visibility is set on the root part, so changing it affects
 * every child.
 */
package com.evlario.client;

import com.evlario.content.VoidAnglerEntity;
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
 * Box model of the Void Angler: body with a hinged jaw, a lure on a stalk, a tail with its fin and
 * two side fins. The jaw opens with the bite and the tail beats slower while the angler stalks.
 */
public class VoidAnglerModel extends EntityModel<VoidAnglerEntity> {
    /**
     * Rest tilt of the lure stalk in radians. It is used both when the stalk is built and as the
     * base of its animated angle, so the animation swings around the built pose.
     */
    private static final float LURE_TILT = -0.6F;
    private static final float DEG_TO_RAD = (float) Math.PI / 180.0F;

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart jaw;
    private final ModelPart lureStalk;
    private final ModelPart tail;
    private final ModelPart tailFin;
    private final ModelPart leftFin;
    private final ModelPart rightFin;

    private boolean baseVisible = true;
    private float bite;
    private boolean stalking;

    public VoidAnglerModel(ModelPart root) {
        this.root = root;
        this.body = root.m_171324_("body");
        this.jaw = body.m_171324_("jaw");
        this.lureStalk = body.m_171324_("lure_stalk");
        this.tail = body.m_171324_("tail");
        this.tailFin = tail.m_171324_("tail_fin");
        this.leftFin = body.m_171324_("left_fin");
        this.rightFin = body.m_171324_("right_fin");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        PartDefinition body = root.m_171599_("body",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4.0F, -4.0F, -6.0F, 8, 8, 12),
                PartPose.m_171419_(0.0F, 20.0F, 0.0F));
        // The jaw is hinged at the body's z = -6 face, 2 below the body pivot, and its box reaches
        // 6 units beyond that face. Rotating it about x therefore swings the whole jaw open from
        // that edge.
        body.m_171599_("jaw",
                CubeListBuilder.m_171558_().m_171514_(0, 20).m_171481_(-3.5F, 0.0F, -6.0F, 7, 2, 6),
                PartPose.m_171419_(0.0F, 2.0F, -6.0F));
        // The stalk pivots on the body's top face and its box rises 6 units. The lure is attached
        // 6 up, at the stalk's tip, so it follows the stalk's tilt; only the stalk is kept as a
        // field.
        body.m_171599_("lure_stalk",
                CubeListBuilder.m_171558_().m_171514_(40, 0).m_171481_(-0.5F, -6.0F, -0.5F, 1, 6, 1),
                PartPose.m_171423_(0.0F, -4.0F, -4.0F, LURE_TILT, 0.0F, 0.0F))
            .m_171599_("lure",
                CubeListBuilder.m_171558_().m_171514_(48, 0).m_171481_(-1.0F, -2.0F, -1.0F, 2, 2, 2),
                PartPose.m_171419_(0.0F, -6.0F, 0.0F));
        // The tail hangs off the body's rear face at z 6, and the fin hangs off the tail's end 6
        // further back. The fin box has zero width, a flat plane, and as the tail's child it adds
        // its own yaw to the tail's.
        body.m_171599_("tail",
                CubeListBuilder.m_171558_().m_171514_(0, 30).m_171481_(-2.0F, -3.0F, 0.0F, 4, 6, 6),
                PartPose.m_171419_(0.0F, 0.0F, 6.0F))
            .m_171599_("tail_fin",
                CubeListBuilder.m_171558_().m_171514_(20, 30).m_171481_(0.0F, -4.0F, 0.0F, 0, 8, 5),
                PartPose.m_171419_(0.0F, 0.0F, 6.0F));
        body.m_171599_("left_fin",
                CubeListBuilder.m_171558_().m_171514_(30, 44).m_171481_(0.0F, 0.0F, 0.0F, 4, 0, 4),
                PartPose.m_171419_(4.0F, 2.0F, -1.0F));
        body.m_171599_("right_fin",
                CubeListBuilder.m_171558_().m_171514_(30, 50).m_171480_().m_171481_(-4.0F, 0.0F, 0.0F, 4, 0, 4),
                PartPose.m_171419_(-4.0F, 2.0F, -1.0F));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6839_(VoidAnglerEntity entity, float limbSwing, float limbSwingAmount, float partialTick) {
        // The bite needs the partial tick, which setupAnim does not get.
        this.bite = entity.getBiteProgress(partialTick);
        this.stalking = entity.isStalking();
    }

    @Override
    public void m_6973_(VoidAnglerEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Stalking slows the beat from 0.25 to 0.1 rad per tick and narrows the swing from 0.3 to
        // 0.12 rad. At age 10, idle gives sin(2.5) × 0.3 ≈ 0.18 rad of tail yaw, and stalking
        // gives sin(1.0) × 0.12 ≈ 0.10.
        float beat = stalking ? 0.12F : 0.3F;
        float speed = stalking ? 0.1F : 0.25F;
        body.f_104204_ = netHeadYaw * DEG_TO_RAD * 0.25F;
        body.f_104203_ = headPitch * DEG_TO_RAD * 0.5F;
        // A bite of 1 opens the jaw 0.8 rad, about 46 degrees; 0 leaves it shut.
        jaw.f_104203_ = bite * 0.8F;
        tail.f_104204_ = Mth.m_14031_(ageInTicks * speed) * beat;
        tailFin.f_104204_ = Mth.m_14031_(ageInTicks * speed - 0.6F) * beat;
        // The left fin's roll moves between -0.5 and -0.1 rad. The right fin copies it negated, so
        // the two flap as mirror images.
        leftFin.f_104205_ = -0.3F - Mth.m_14089_(ageInTicks * 0.2F) * 0.2F;
        rightFin.f_104205_ = -leftFin.f_104205_;
        // The lure sways, and dips towards the mouth while stalking.
        lureStalk.f_104203_ = LURE_TILT + (stalking ? 0.4F : 0.0F) + Mth.m_14031_(ageInTicks * 0.1F) * 0.1F;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        root.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    public boolean isBaseVisible() {
        return baseVisible;
    }

    /** Shows or hides the whole body for the following draws. */
    public void setBaseVisible(boolean visible) {
        this.baseVisible = visible;
        root.f_104207_ = visible;
    }

    /**
     * Shows every part for a glow or overlay pass, even while the base is hidden; the caller puts
     * the base visibility back with setBaseVisible.
     */
    public void setGlowVisible() {
        // Leaves baseVisible untouched, so isBaseVisible still reports the hidden state that the
        // caller restores afterwards.
        root.f_104207_ = true;
    }
}
