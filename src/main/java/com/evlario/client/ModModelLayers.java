package com.evlario.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

/**
 * Each location is a lookup key. A renderer and its layer definition have to use the same name and
 * layer, "main", in the "evlario" namespace.
 */
public final class ModModelLayers {
    public static final ModelLayerLocation REWARD_PARROT_PATCH =
            new ModelLayerLocation(new ResourceLocation("evlario", "reward_parrot_patch"), "main");
            
    public static final ModelLayerLocation VOID_ANGLER =
            new ModelLayerLocation(new ResourceLocation("evlario", "void_angler"), "main");
    
    public static final ModelLayerLocation VOID_JELLY =
            new ModelLayerLocation(new ResourceLocation("evlario", "void_jelly"), "main");
    private ModModelLayers() {
    }
}
