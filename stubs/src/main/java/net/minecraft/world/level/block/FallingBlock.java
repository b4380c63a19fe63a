// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.FallingBlock. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

/** A block that falls when unsupported (falling is not simulated). */
public class FallingBlock extends net.minecraft.world.level.block.Block {
    public FallingBlock(net.minecraft.world.level.block.state.BlockBehaviour.Properties properties) { super(properties); }
}
