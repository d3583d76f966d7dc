/*
 * A sprite particle whose Provider passes in the spawn velocity. The constructor jitters the
 * horizontal parts, picks an upward hop when the vertical part is zero, and draws a random
 * lifetime.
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
 * The void counterpart of the water splash and fishing wake: a drop that keeps the horizontal
 * motion it is given, hops up when given none upwards, and falls back under gravity.
 */
public class VoidSplashParticle extends TextureSheetParticle {

    protected VoidSplashParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z);
        this.f_107226_ = 0.06F;
        // Each horizontal part gets up to ±0.02 of jitter, from (r - 0.5) × 0.04.
        this.f_107215_ = xd + (this.f_107223_.m_188501_() - 0.5F) * 0.04F;
        // Only an exact 0 counts as no upward motion; the hop is then 0.1 plus up to 0.1 more.
        this.f_107216_ = yd != 0.0 ? yd : 0.1F + this.f_107223_.m_188501_() * 0.1F;
        this.f_107217_ = zd + (this.f_107223_.m_188501_() - 0.5F) * 0.04F;
        // r = 0 gives 8 / 0.2 = 40 ticks and r near 1 gives 8, the same formula as the ender flame
        // but without its added 4.
        this.f_107225_ = (int) (8.0F / (this.f_107223_.m_188501_() * 0.8F + 0.2F));
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xd, double yd, double zd) {
            VoidSplashParticle particle = new VoidSplashParticle(level, x, y, z, xd, yd, zd);
            particle.m_108335_(this.sprites);
            return particle;
        }
    }
}
