// Stand-in for Minecraft, written for this mod.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation f_171142_ = main("enderman");
    public static final ModelLayerLocation f_171256_ = main("tropical_fish_large");
    public static final ModelLayerLocation f_171258_ = main("tropical_fish_small");
    public static final ModelLayerLocation f_171278_ = main("cod");

    private static ModelLayerLocation main(String name) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", name), "main");
    }
}
