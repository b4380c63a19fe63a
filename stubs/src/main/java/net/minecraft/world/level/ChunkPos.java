// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.ChunkPos. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    /** x */
    public final int f_45578_;
    /** z */
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }
    public ChunkPos(BlockPos pos) { this(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    /** asLong(x, z) */
    public static long m_45589_(int x, int z) { return (long) x & 4294967295L | ((long) z & 4294967295L) << 32; }
    /** toLong */
    public long m_45588_() { return m_45589_(f_45578_, f_45579_); }
    /** getMinBlockX */
    public int m_45604_() { return f_45578_ << 4; }
    /** getMinBlockZ */
    public int m_45605_() { return f_45579_ << 4; }
    /** getMaxBlockX */
    public int m_45608_() { return (f_45578_ << 4) + 15; }
    /** getMaxBlockZ */
    public int m_45609_() { return (f_45579_ << 4) + 15; }
    /** getMiddleBlockX */
    public int m_151390_() { return (f_45578_ << 4) + 8; }
    /** getMiddleBlockZ */
    public int m_151393_() { return (f_45579_ << 4) + 8; }
    /** getMiddleBlockPosition(y) */
    public BlockPos m_151394_(int y) { return new BlockPos(m_151390_(), y, m_151393_()); }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_;
    }
    @Override public int hashCode() {
        int i = 1664525 * f_45578_ + 1013904223;
        int j = 1664525 * (f_45579_ ^ -559038737) + 1013904223;
        return i ^ j;
    }
    @Override public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
