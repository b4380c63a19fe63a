// Stand-in for Minecraft 1.20.1: net.minecraft.util.RandomSource. Written from the mod's calls; no part of the mod.
package net.minecraft.util;

public interface RandomSource {
    /** create() */
    static RandomSource m_216327_() { return new Simple(new java.util.Random()); }
    /** create(seed) */
    static RandomSource m_216335_(long seed) { return new Simple(new java.util.Random(seed)); }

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

    /** A RandomSource backed by java.util.Random. */
    final class Simple implements RandomSource {
        private final java.util.Random random;
        public Simple(java.util.Random random) { this.random = random; }
        public int m_188503_(int bound) { return random.nextInt(bound); }
        public long m_188505_() { return random.nextLong(); }
        public boolean m_188499_() { return random.nextBoolean(); }
        public float m_188501_() { return random.nextFloat(); }
        public double m_188500_() { return random.nextDouble(); }
    }
}
