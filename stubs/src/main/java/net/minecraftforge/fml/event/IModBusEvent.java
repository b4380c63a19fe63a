// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.fml.event.IModBusEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.fml.event;

/** Marks events fired on a mod's own event bus. */
public interface IModBusEvent {
}
