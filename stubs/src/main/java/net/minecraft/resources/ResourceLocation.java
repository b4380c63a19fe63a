// Stand-in for Minecraft 1.20.1: net.minecraft.resources.ResourceLocation. Written from the mod's calls; no part of the mod.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<net.minecraft.resources.ResourceLocation> {
    public int compareTo(ResourceLocation o) { return 0; }
}
