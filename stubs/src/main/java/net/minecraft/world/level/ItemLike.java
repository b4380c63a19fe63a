// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.ItemLike. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

public interface ItemLike {
    /** asItem */
    net.minecraft.world.item.Item m_5456_();
}
