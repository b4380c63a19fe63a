// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.Item. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

public class Item implements net.minecraft.world.level.ItemLike {
    public static class Properties {
    }
}
