// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.BlockEntityType. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    public static class Builder<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    }
    public interface BlockEntitySupplier<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    }
}
