/*
 * Draws the fish entity with the vanilla cod model, one fixed texture from this mod's namespace
 * and a 0.3F shadow size. The value from m_6086_ is raised to at least 8 whatever the superclass
 * returns; for example, 5 becomes 8 and 14 stays 14.
 */
package com.evlario.client;

import com.evlario.content.WarpedFishEntity;

import net.minecraft.client.model.CodModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class WarpedFishRenderer extends MobRenderer<WarpedFishEntity, CodModel<WarpedFishEntity>> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("evlario", "textures/entity/warped_fish.png");

   public WarpedFishRenderer(EntityRendererProvider.Context context) {
      super(context, new CodModel<>(context.m_174023_(ModelLayers.f_171278_)), 0.3F);
   }

   public ResourceLocation m_5478_(WarpedFishEntity entity) {
      return TEXTURE;
   }

   protected int m_6086_(WarpedFishEntity entity, BlockPos pos) {
      return Math.max(8, super.m_6086_(entity, pos));
   }
}
