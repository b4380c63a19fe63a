// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.border.WorldBorder. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

/** A square border around a centre (vanilla default: 29999984 blocks from 0,0); plain bounds checks. */
public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7D;

    public WorldBorder() {}

    /** getMinX */
    public double m_61955_() { return Math.max(centerX - size / 2.0, -2.9999984E7D); }
    /** getMinZ */
    public double m_61956_() { return Math.max(centerZ - size / 2.0, -2.9999984E7D); }
    /** getMaxX */
    public double m_61957_() { return Math.min(centerX + size / 2.0, 2.9999984E7D); }
    /** getMaxZ */
    public double m_61958_() { return Math.min(centerZ + size / 2.0, 2.9999984E7D); }

    /** isWithinBounds(pos) */
    public boolean m_61937_(BlockPos pos) {
        return pos.m_123341_() + 1 > m_61955_() && pos.m_123341_() < m_61957_() && pos.m_123343_() + 1 > m_61956_() && pos.m_123343_() < m_61958_();
    }
    /** isWithinBounds(box) */
    public boolean m_61935_(AABB box) {
        return box.f_82291_ > m_61955_() && box.f_82288_ < m_61957_() && box.f_82293_ > m_61956_() && box.f_82290_ < m_61958_();
    }
    /** clampToBounds */
    public BlockPos m_187569_(double x, double y, double z) {
        return BlockPos.m_274561_(Mth.m_14008_(x, m_61955_(), m_61957_() - 1.0E-5), y, Mth.m_14008_(z, m_61956_(), m_61958_() - 1.0E-5));
    }
}
