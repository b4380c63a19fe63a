// Stand-in for Minecraft 1.20.1: net.minecraft.client.color.item.ItemColor. Written from the mod's calls; no part of the mod.
package net.minecraft.client.color.item;

public interface ItemColor {
}
