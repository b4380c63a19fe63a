// Stand-in for Minecraft 1.20.1: net.minecraft.core.DefaultedRegistry. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends net.minecraft.core.Registry<T> {
}
