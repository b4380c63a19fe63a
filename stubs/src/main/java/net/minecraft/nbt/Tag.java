// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.Tag. Written from the mod's calls; no part of the mod.
package net.minecraft.nbt;

public interface Tag {
}
