// Stand-in for Minecraft (client particles), written for this mod.
package net.minecraft.client.particle;

/** How a particle is drawn; here only a name. */
public interface ParticleRenderType {
    ParticleRenderType f_107430_ = new Named("PARTICLE_SHEET_OPAQUE");
    ParticleRenderType f_107431_ = new Named("PARTICLE_SHEET_TRANSLUCENT");

    record Named(String name) implements ParticleRenderType {}
}
