// Stand-in for Minecraft 1.20.1: net.minecraft.world.DifficultyInstance. Written from the mod's calls; no part of the mod.
package net.minecraft.world;

/** Plain holder of the base difficulty (no regional scaling in the stand-in). */
public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        this.effectiveDifficulty = base == Difficulty.PEACEFUL ? 0.0F : base.ordinal();
    }

    public Difficulty m_19048_() { return base; }
    public float m_19056_() { return effectiveDifficulty; }
    public boolean m_19049_(float value) { return effectiveDifficulty > value; }
    public float m_19057_() { return 0.0F; }
}
