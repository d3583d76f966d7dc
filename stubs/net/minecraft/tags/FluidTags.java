// Stand-in for Minecraft's FluidTags, written for this mod (vanilla members set in code, as the vanilla data pack does).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    /** WATER */
    public static final TagKey<Fluid> f_13131_ = TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("water"))
            .add(new ResourceLocation("water"), new ResourceLocation("flowing_water"));
    /** LAVA */
    public static final TagKey<Fluid> f_13132_ = TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("lava"))
            .add(new ResourceLocation("lava"), new ResourceLocation("flowing_lava"));

    private FluidTags() {}
}
