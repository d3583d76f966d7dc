// Stand-in for Minecraft's RandomSource, written for this mod: seedable, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create() */
    static RandomSource m_216327_() { return new JavaRandom(new Random().nextLong()); }

    /** create(seed) */
    static RandomSource m_216335_(long seed) { return new JavaRandom(seed); }

    static RandomSource create() { return m_216327_(); }
    static RandomSource create(long seed) { return m_216335_(seed); }

    /** fork */ RandomSource m_213769_();
    /** setSeed */ void m_188584_(long seed);
    /** nextInt */ int m_188502_();
    /** nextInt(bound) */ int m_188503_(int bound);
    /** nextLong */ long m_188505_();
    /** nextBoolean */ boolean m_188499_();
    /** nextFloat */ float m_188501_();
    /** nextDouble */ double m_188500_();
    /** nextGaussian */ double m_188583_();

    /** nextIntBetweenInclusive */
    default int m_216339_(int min, int max) { return m_188503_(max - min + 1) + min; }

    /** triangle(mode, deviation) */
    default double m_216328_(double mode, double deviation) { return mode + deviation * (m_188500_() - m_188500_()); }

    /** consumeCount */
    default void m_190110_(int count) { for (int i = 0; i < count; i++) m_188502_(); }

    /**
     * Each call goes to one java.util.Random, which may be shared across threads, while
     * Minecraft's LegacyRandomSource throws when two threads advance it at once.
     */
    final class JavaRandom implements RandomSource {
        private final Random random;

        public JavaRandom(long seed) { this.random = new Random(seed); }

        @Override public RandomSource m_213769_() { return new JavaRandom(random.nextLong()); }
        @Override public void m_188584_(long seed) { random.setSeed(seed); }
        @Override public int m_188502_() { return random.nextInt(); }
        @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        @Override public long m_188505_() { return random.nextLong(); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public double m_188583_() { return random.nextGaussian(); }
    }
}
