// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.BushBlock. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

public class BushBlock extends net.minecraft.world.level.block.Block implements net.minecraftforge.common.IPlantable {
}
