// Stand-in for Minecraft 1.20.1: net.minecraft.util.RandomSource. Written from the mod's calls; no part of the mod.
package net.minecraft.util;

public interface RandomSource {
    /** create() */
    static RandomSource m_216327_() { return new Simple(new java.util.Random()); }
    /** create(seed) */
    static RandomSource m_216335_(long seed) { return new Simple(new java.util.Random(seed)); }

    /** fork */
    RandomSource m_213769_();
    /** setSeed */
    void m_188584_(long seed);
    /** nextInt() */
    int m_188502_();
    /** nextInt(bound) */
    int m_188503_(int bound);
    /** nextLong */
    long m_188505_();
    /** nextBoolean */
    boolean m_188499_();
    /** nextFloat */
    float m_188501_();
    /** nextDouble */
    double m_188500_();
    /** nextGaussian */
    double m_188583_();
    /** nextIntBetweenInclusive */
    default int m_216332_(int min, int max) { return m_188503_(max - min + 1) + min; }
    /** nextInt(origin, bound) */
    default int m_216339_(int origin, int bound) {
        if (origin >= bound) throw new IllegalArgumentException("bound - origin is non positive");
        return origin + m_188503_(bound - origin);
    }
    /** triangle */
    default double m_216328_(double center, double spread) { return center + spread * (m_188500_() - m_188500_()); }

    /** A RandomSource backed by java.util.Random. */
    final class Simple implements RandomSource {
        private final java.util.Random random;
        public Simple(java.util.Random random) { this.random = random; }
        public RandomSource m_213769_() { return new Simple(new java.util.Random(random.nextLong())); }
        public void m_188584_(long seed) { random.setSeed(seed); }
        public int m_188502_() { return random.nextInt(); }
        public int m_188503_(int bound) { return random.nextInt(bound); }
        public long m_188505_() { return random.nextLong(); }
        public boolean m_188499_() { return random.nextBoolean(); }
        public float m_188501_() { return random.nextFloat(); }
        public double m_188500_() { return random.nextDouble(); }
        public double m_188583_() { return random.nextGaussian(); }
    }
}
