/*
 * Draws the void arrow with the standard arrow renderer's geometry and replaces only its texture.
 */
package com.evlario.client;

import com.evlario.content.VoidArrowEntity;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class VoidArrowRenderer extends ArrowRenderer<VoidArrowEntity> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("evlario", "textures/entity/void_arrow.png");

    public VoidArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(VoidArrowEntity entity) {
        // Ignores the entity, so every void arrow gets the same image.
        return TEXTURE;
    }
}
