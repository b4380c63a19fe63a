// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerLevel. Written from the mod's calls; no part of the mod.
package net.minecraft.server.level;

public class ServerLevel extends net.minecraft.world.level.Level implements net.minecraft.world.level.WorldGenLevel {
}
