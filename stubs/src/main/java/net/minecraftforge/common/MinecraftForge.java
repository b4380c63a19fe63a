// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.MinecraftForge. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common;

public class MinecraftForge {
}
