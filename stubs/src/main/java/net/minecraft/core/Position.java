// Stand-in for Minecraft 1.20.1: net.minecraft.core.Position. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

public interface Position {
    double m_7096_();
    double m_7098_();
    double m_7094_();
}
