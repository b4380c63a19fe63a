// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.inventory.MenuAccess. Written from the mod's calls; no part of the mod.
package net.minecraft.client.gui.screens.inventory;

public interface MenuAccess<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
}
