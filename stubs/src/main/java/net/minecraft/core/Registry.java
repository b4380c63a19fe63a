// Stand-in for Minecraft 1.20.1: net.minecraft.core.Registry. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

public interface Registry<T> extends Iterable<T> {
}
