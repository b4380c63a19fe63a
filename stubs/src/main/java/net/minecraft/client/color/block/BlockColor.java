// Stand-in for Minecraft 1.20.1: net.minecraft.client.color.block.BlockColor. Written from the mod's calls; no part of the mod.
package net.minecraft.client.color.block;

public interface BlockColor {
}
