// Stand-in for Minecraft 1.20.1: net.minecraft.network.syncher.EntityDataSerializer. Written from the mod's calls; no part of the mod.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
