// Stand-in for Minecraft (client particles), written for this mod; added by WP1 for RegisterParticleProvidersEvent.
package net.minecraft.client.particle;

public interface SpriteSet {
}
