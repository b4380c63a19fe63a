// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.items.wrapper.InvWrapper. Written from the mod's calls; no part of the mod.
package net.minecraftforge.items.wrapper;

public class InvWrapper implements net.minecraftforge.items.IItemHandlerModifiable {
}
