/*
 * A sprite particle that takes its velocity from the spawn call, draws a random lifetime, and each
 * tick shrinks from the size it had at creation. The Provider builds one per spawn and hands it
 * the sprite set.
 */
package com.evlario.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A flame like the vanilla one: it keeps the motion it is spawned with, slows down, shrinks over
 * its short life and glows at full block light.
 */
public class EnderFlameParticle extends TextureSheetParticle {
    private final float startSize;

    protected EnderFlameParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z);
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_172258_ = 0.96F;
        // Lifetime from a random draw r: r = 0 gives 8 / 0.2 + 4 = 44 ticks, and r near 1 gives 8
        // / 1.0 + 4 = 12.
        this.f_107225_ = (int) (8.0F / (this.f_107223_.m_188501_() * 0.8F + 0.2F)) + 4;
        this.startSize = this.f_107663_;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        float life = (float) this.f_107224_ / this.f_107225_;
        // Size falls with the square of the life fraction: halfway through it is 0.875 of the
        // start, and at the end 0.5.
        this.f_107663_ = this.startSize * (1.0F - life * life * 0.5F);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
    }

    @Override
    public int m_6355_(float partialTick) {
        // Full block light, the level's sky light.
        return 240 | (super.m_6355_(partialTick) >> 16 & 255) << 16;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xd, double yd, double zd) {
            EnderFlameParticle particle = new EnderFlameParticle(level, x, y, z, xd, yd, zd);
            particle.m_108335_(this.sprites);
            return particle;
        }
    }
}
