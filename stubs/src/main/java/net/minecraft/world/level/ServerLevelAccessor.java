// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.ServerLevelAccessor. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends net.minecraft.world.level.LevelAccessor {
    /** getLevel */
    net.minecraft.server.level.ServerLevel m_6018_();
}
