// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.eventbus.api.IEventBus. Written from the mod's calls; no part of the mod.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
}
