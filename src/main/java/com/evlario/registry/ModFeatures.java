/*
 * Declares four world-generation features under the evlario namespace and hands their deferred
 * register to the mod event bus. Each feature is built lazily by its supplier when the feature
 * registry fires. Each one is typed on NoneFeatureConfiguration, so it carries no per-placement
 * settings.
 */
package com.evlario.registry;

import com.evlario.worldgen.ForgottenForgeFeature;
import com.evlario.worldgen.VoidIslandFeature;
import com.evlario.worldgen.VoidKelpFeature;
import com.evlario.worldgen.VoidSurfaceFeature;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModFeatures {
    /**
     * One register holds all four features, so the single register(bus) call below covers every
     * one of them.
     */
    private static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, "evlario");

    /**
     * The string is the registry path under "evlario". Anything that refers to this feature by id
     * must use the same name.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> VOID_ISLAND = FEATURES.register("void_island",
            () -> new VoidIslandFeature(NoneFeatureConfiguration.f_67815_));
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> VOID_SURFACE = FEATURES.register("void_surface",
            () -> new VoidSurfaceFeature(NoneFeatureConfiguration.f_67815_));
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> VOID_KELP = FEATURES.register("void_kelp",
            () -> new VoidKelpFeature(NoneFeatureConfiguration.f_67815_));
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> FORGOTTEN_FORGE = FEATURES.register("forgotten_forge",
            () -> new ForgottenForgeFeature(NoneFeatureConfiguration.f_67815_));

    private ModFeatures() {
    }

    /**
     * Call this once with the mod event bus during mod construction. Without it none of the four
     * features is registered, and get() on their RegistryObjects fails.
     */
    public static void register(IEventBus modEventBus) {
        FEATURES.register(modEventBus);
    }
}
