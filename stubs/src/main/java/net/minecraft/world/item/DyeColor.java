// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.DyeColor. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

public enum DyeColor implements net.minecraft.util.StringRepresentable {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;
}
