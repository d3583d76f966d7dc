// Stand-in for Minecraft's ParticleType, written for this mod (an id only; particles are not simulated).
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    public ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }

    /** getOverrideLimiter */
    public boolean m_123742_() { return overrideLimiter; }
}
