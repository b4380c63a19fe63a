// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.enchantment.Enchantments. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.enchantment;

public class Enchantments {
}
