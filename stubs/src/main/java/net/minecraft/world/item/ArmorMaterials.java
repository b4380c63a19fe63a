// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ArmorMaterials. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

public enum ArmorMaterials implements net.minecraft.world.item.ArmorMaterial {
    LEATHER, CHAIN, IRON, GOLD, DIAMOND, TURTLE, NETHERITE;
}
