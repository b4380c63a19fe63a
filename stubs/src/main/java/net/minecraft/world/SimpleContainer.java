// Stand-in for Minecraft 1.20.1: net.minecraft.world.SimpleContainer. Written from the mod's calls; no part of the mod.
package net.minecraft.world;

public class SimpleContainer implements net.minecraft.world.Container {
}
