/*
 * Renders the void jelly with a model baked from ModModelLayers.VOID_JELLY, a 0.3 shadow radius,
 * its base texture, and the glow layer attached in the constructor.
 */
package com.evlario.client;

import com.evlario.content.VoidJellyEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class VoidJellyRenderer extends MobRenderer<VoidJellyEntity, VoidJellyModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("evlario", "textures/entity/void_jelly.png");

    public VoidJellyRenderer(EntityRendererProvider.Context context) {
        // Kleiner Schattenradius
        super(context, new VoidJellyModel(context.m_174023_(ModModelLayers.VOID_JELLY)), 0.3f);
        this.m_115326_(new VoidJellyGlowLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(VoidJellyEntity entity) {
        return TEXTURE;
    }

    /**
     * Volle Beleuchtung erzwingen.
     */
    @Override
    protected int m_6086_(VoidJellyEntity entity, BlockPos pos) {
        // The value ignores entity and pos, so the jelly is lit the same in a dark cave as in
        // daylight.
        return 15;
    }
}
