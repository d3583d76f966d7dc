/*
 * Draws the fish entity with one of two tropical-fish models and a matching texture from this
 * mod's namespace, both chosen per entity by isBigVariant(). Both models are built in the
 * constructor. Before each draw, the override swaps the renderer's model field to the matching
 * model and then delegates to MobRenderer. The texture method makes the same choice, so model and
 * texture stay paired.
 */
package com.evlario.client;

import com.evlario.content.VoidTropicalFishEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ColorableHierarchicalModel;
import net.minecraft.client.model.TropicalFishModelA;
import net.minecraft.client.model.TropicalFishModelB;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/**
 * Renderer for Void Tropical Fish entity.
 * Uses the vanilla tropical fish models with void-themed textures.
 */
public class VoidTropicalFishRenderer extends MobRenderer<VoidTropicalFishEntity, ColorableHierarchicalModel<VoidTropicalFishEntity>> {
   private static final ResourceLocation TEXTURE_SMALL = new ResourceLocation("evlario", "textures/entity/tropical/tropical_small.png");
   private static final ResourceLocation TEXTURE_BIG = new ResourceLocation("evlario", "textures/entity/tropical/tropical_big.png");
   private final ColorableHierarchicalModel<VoidTropicalFishEntity> modelSmall;
   private final ColorableHierarchicalModel<VoidTropicalFishEntity> modelBig;

   public VoidTropicalFishRenderer(EntityRendererProvider.Context context) {
      // The model handed to super is a separate small-model instance that is replaced before each
      // draw; 0.15F is the shadow size.
      super(context, new TropicalFishModelA(context.m_174023_(ModelLayers.f_171258_)), 0.15F);
      this.modelSmall = new TropicalFishModelA<>(context.m_174023_(ModelLayers.f_171258_));
      // The big model is baked from a different layer, ModelLayers.f_171256_.
      this.modelBig = new TropicalFishModelB<>(context.m_174023_(ModelLayers.f_171256_));
   }

   public ResourceLocation m_5478_(VoidTropicalFishEntity entity) {
      return entity.isBigVariant() ? TEXTURE_BIG : TEXTURE_SMALL;
   }

   public void m_7392_(VoidTropicalFishEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
      // Select the appropriate model based on the variant
      this.f_115290_ = entity.isBigVariant() ? this.modelBig : this.modelSmall;
      // The model field must be assigned before this call, because the superclass draw reads it.
      super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
   }

   protected int m_6086_(VoidTropicalFishEntity entity, BlockPos pos) {
      // Floors the value at 8: a superclass value of 3 becomes 8, while 12 stays 12.
      return Math.max(8, super.m_6086_(entity, pos));
   }
}
