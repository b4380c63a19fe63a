// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.network.IContainerFactory. Written from the mod's calls; no part of the mod.
package net.minecraftforge.network;

public interface IContainerFactory<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
}
