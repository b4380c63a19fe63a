// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.NumericTag. Written from the mod's calls; no part of the mod.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract long m_7046_();
    public abstract int m_7047_();
    public abstract byte m_7063_();
    public abstract double m_7061_();
    public abstract float m_7057_();
}
