// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.shapes.Shapes. Written from the mod's calls; no part of the mod.
package net.minecraft.world.phys.shapes;

public class Shapes {
}
