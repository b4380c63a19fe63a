// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.BlockEntityTicker. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.entity;

public interface BlockEntityTicker<T extends net.minecraft.world.level.block.entity.BlockEntity> {
}
