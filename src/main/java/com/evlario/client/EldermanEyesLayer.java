/*
 * Draws the Elderman eye texture as a full-bright layer over the Enderman-shaped model. The
 * vanilla EyesLayer does the drawing; this subclass only supplies the render type, which is built
 * once from the eye texture and reused every frame.
 */
package com.evlario.client;

import com.evlario.content.EldermanEntity;

import net.minecraft.client.model.EndermanModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the ender eyes FullBright overlay on the Elderman.
 */
public class EldermanEyesLayer extends EyesLayer<EldermanEntity, EndermanModel<EldermanEntity>> {

    private static final RenderType ELDERMAN_EYES = RenderType
            .m_110488_(new ResourceLocation("evlario", "textures/entity/elderman_eyes.png"));

    public EldermanEyesLayer(RenderLayerParent<EldermanEntity, EndermanModel<EldermanEntity>> parent) {
        super(parent);
    }

    @Override
    public RenderType m_5708_() {
        return ELDERMAN_EYES;
    }
}
