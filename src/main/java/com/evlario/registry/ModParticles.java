/*
 * Registers two simple particle types under the evlario namespace, each created with false as its
 * constructor flag, and attaches the deferred register to the mod bus.
 */
package com.evlario.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {
    private static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "evlario");

    /**
     * A SimpleParticleType is its own options object, so spawning this particle needs only the
     * type and position data.
     */
    public static final RegistryObject<SimpleParticleType> VOID_SPLASH = PARTICLES.register("void_splash",
            () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> ENDER_FLAME = PARTICLES.register("ender_flame",
            () -> new SimpleParticleType(false));

    private ModParticles() {
    }

    public static void register(IEventBus modEventBus) {
        PARTICLES.register(modEventBus);
    }
}
