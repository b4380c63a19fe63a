// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.control.LookControl. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.control;

public class LookControl {
}
