// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.items.SlotItemHandler. Written from the mod's calls; no part of the mod.
package net.minecraftforge.items;

public class SlotItemHandler extends net.minecraft.world.inventory.Slot {
}
