// Stand-in for Minecraft 1.20.1: net.minecraft.world.InteractionHand. Written from the mod's calls; no part of the mod.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND;
}
