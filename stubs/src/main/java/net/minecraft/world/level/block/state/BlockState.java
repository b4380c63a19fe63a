// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.BlockState. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.state;

public class BlockState extends net.minecraft.world.level.block.state.StateHolder<net.minecraft.world.level.block.Block, net.minecraft.world.level.block.state.BlockState> {
}
