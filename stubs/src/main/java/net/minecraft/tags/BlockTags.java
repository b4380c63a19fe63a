// Stand-in for Minecraft 1.20.1: net.minecraft.tags.BlockTags. Written from the mod's calls; no part of the mod.
package net.minecraft.tags;

public class BlockTags {
}
