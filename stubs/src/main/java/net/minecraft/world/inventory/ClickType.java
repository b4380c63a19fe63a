// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.ClickType. Written from the mod's calls; no part of the mod.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL;
}
