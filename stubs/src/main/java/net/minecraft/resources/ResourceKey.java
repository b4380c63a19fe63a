// Stand-in for Minecraft 1.20.1: net.minecraft.resources.ResourceKey. Written from the mod's calls; no part of the mod.
package net.minecraft.resources;

public class ResourceKey<T> {
}
