// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.CraftingContainer. Written from the mod's calls; no part of the mod.
package net.minecraft.world.inventory;

public interface CraftingContainer extends net.minecraft.world.Container {
    int m_39347_();

    int m_39346_();
}
