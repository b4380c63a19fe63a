// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.WorldGenLevel. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

public interface WorldGenLevel extends net.minecraft.world.level.ServerLevelAccessor {
    /** getSeed */
    long m_7328_();
}
