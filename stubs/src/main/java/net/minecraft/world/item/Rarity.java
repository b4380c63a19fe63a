// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.Rarity. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

public enum Rarity {
    COMMON(ChatFormatting.WHITE), UNCOMMON(ChatFormatting.YELLOW), RARE(ChatFormatting.AQUA), EPIC(ChatFormatting.LIGHT_PURPLE);

    Rarity(ChatFormatting color) {}
}
