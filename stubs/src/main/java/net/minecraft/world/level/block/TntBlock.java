// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.TntBlock. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

public class TntBlock extends net.minecraft.world.level.block.Block {
    public TntBlock(net.minecraft.world.level.block.state.BlockBehaviour.Properties properties) { super(properties); }
}
