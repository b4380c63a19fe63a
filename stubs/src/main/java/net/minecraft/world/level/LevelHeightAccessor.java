// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.LevelHeightAccessor. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
    /** getHeight */
    int m_141928_();
    /** getMinBuildHeight */
    int m_141937_();
    /** getMaxBuildHeight */
    default int m_151558_() { return m_141937_() + m_141928_(); }
    /** getSectionsCount */
    default int m_151559_() { return m_151561_() - m_151560_(); }
    /** getMinSection */
    default int m_151560_() { return m_141937_() >> 4; }
    /** getMaxSection */
    default int m_151561_() { return ((m_151558_() - 1) >> 4) + 1; }
    /** isOutsideBuildHeight(pos) */
    default boolean m_151570_(BlockPos pos) { return m_151562_(pos.m_123342_()); }
    /** isOutsideBuildHeight(y) */
    default boolean m_151562_(int y) { return y < m_141937_() || y >= m_151558_(); }
    /** getSectionIndex(y) */
    default int m_151564_(int y) { return m_151566_(y >> 4); }
    /** getSectionIndexFromSectionY */
    default int m_151566_(int sectionY) { return sectionY - m_151560_(); }
    /** getSectionYFromSectionIndex */
    default int m_151568_(int index) { return index + m_151560_(); }
}
