// Stand-in for Minecraft's ParticleOptions, written for this mod.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();
}
