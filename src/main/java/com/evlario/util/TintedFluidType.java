package com.evlario.util;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidType;

/**
 * A fluid type that draws its still and flowing textures tinted with one ARGB colour. It builds its
 * own properties, so a registration needs only the two textures and the tint.
 */
public class TintedFluidType extends FluidType {
    private final ResourceLocation stillTexture;
    private final ResourceLocation flowingTexture;
    private final int tint;

    public TintedFluidType(ResourceLocation stillTexture, ResourceLocation flowingTexture, int tint) {
        super(FluidType.Properties.create().lightLevel(15).density(3000).viscosity(6000).temperature(1300));
        this.stillTexture = stillTexture;
        this.flowingTexture = flowingTexture;
        this.tint = tint;
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return stillTexture;
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return flowingTexture;
            }

            @Override
            public int getTintColor() {
                return tint;
            }
        });
    }
}
