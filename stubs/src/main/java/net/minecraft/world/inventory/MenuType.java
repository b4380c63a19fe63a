// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.MenuType. Written from the mod's calls; no part of the mod.
package net.minecraft.world.inventory;

public class MenuType<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
    public interface MenuSupplier<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
    }
}
