// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.extensions.IForgeMenuType. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common.extensions;

public interface IForgeMenuType<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
}
