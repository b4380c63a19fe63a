// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.item.ItemProperties. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer.item;

public class ItemProperties {
}
