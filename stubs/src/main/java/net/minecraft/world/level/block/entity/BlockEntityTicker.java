// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.BlockEntityTicker. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.entity;

@FunctionalInterface
public interface BlockEntityTicker<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    /** tick */
    void m_155252_(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state, T blockEntity);
}
