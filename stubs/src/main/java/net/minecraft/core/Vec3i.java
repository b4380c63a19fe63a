// Stand-in for Minecraft 1.20.1: net.minecraft.core.Vec3i. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

public class Vec3i implements Comparable<net.minecraft.core.Vec3i> {
    public int compareTo(Vec3i o) { return 0; }
}
