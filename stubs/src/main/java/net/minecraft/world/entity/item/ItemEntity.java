// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.item.ItemEntity. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.item;

public class ItemEntity extends net.minecraft.world.entity.Entity {
}
