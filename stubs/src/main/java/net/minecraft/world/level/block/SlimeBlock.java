// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.SlimeBlock. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

public class SlimeBlock extends net.minecraft.world.level.block.Block {
    public SlimeBlock(net.minecraft.world.level.block.state.BlockBehaviour.Properties properties) { super(properties); }
}
