// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.MenuScreens. Written from the mod's calls; no part of the mod.
package net.minecraft.client.gui.screens;

public class MenuScreens {
    public interface ScreenConstructor<T extends net.minecraft.world.inventory.AbstractContainerMenu, U extends net.minecraft.client.gui.screens.Screen & net.minecraft.client.gui.screens.inventory.MenuAccess<T>> {
    }
}
