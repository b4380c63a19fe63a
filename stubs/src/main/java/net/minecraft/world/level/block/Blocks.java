// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.Blocks. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

public class Blocks {
}
