// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.BlockHitResult. Written from the mod's calls; no part of the mod.
package net.minecraft.world.phys;

public class BlockHitResult extends net.minecraft.world.phys.HitResult {
}
