// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.context.UseOnContext. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.context;

public class UseOnContext {
}
