// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.BaseContainerBlockEntity. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.entity;

public abstract class BaseContainerBlockEntity extends net.minecraft.world.level.block.entity.BlockEntity implements net.minecraft.world.Container, net.minecraft.world.MenuProvider, net.minecraft.world.Nameable {
}
