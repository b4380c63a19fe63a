// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.ContainerData. Written from the mod's calls; no part of the mod.
package net.minecraft.world.inventory;

public interface ContainerData {
    int m_6413_(int index);

    void m_8050_(int index, int value);

    int m_6499_();
}
