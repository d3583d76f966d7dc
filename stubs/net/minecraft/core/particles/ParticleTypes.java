// Stand-in for Minecraft's ParticleTypes, written for this mod (types only, registered under minecraft:<name>; particles are not simulated). Fields whose vanilla name is not known here carry their intermediate name as path.
package net.minecraft.core.particles;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public final class ParticleTypes {
    /** BLOCK */
    public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<>(false));
    /** ITEM */
    public static final ParticleType<ItemParticleOption> f_123752_ = register("item", new ParticleType<>(false));
    public static final SimpleParticleType f_123744_ = register("f_123744_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123745_ = register("f_123745_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123746_ = register("f_123746_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123756_ = register("f_123756_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123760_ = register("f_123760_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123762_ = register("f_123762_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123769_ = register("f_123769_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123771_ = register("f_123771_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123789_ = register("f_123789_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123792_ = register("f_123792_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123795_ = register("f_123795_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123799_ = register("f_123799_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123809_ = register("f_123809_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123810_ = register("f_123810_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123813_ = register("f_123813_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123816_ = register("f_123816_", new SimpleParticleType(false));
    public static final SimpleParticleType f_235898_ = register("f_235898_", new SimpleParticleType(false));

    private static <T extends ParticleType<?>> T register(String name, T type) {
        ForgeRegistry.forKey(Registries.f_256890_).register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    private ParticleTypes() {}
}
