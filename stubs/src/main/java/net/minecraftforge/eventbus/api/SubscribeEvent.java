// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.eventbus.api.SubscribeEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.eventbus.api;

public @interface SubscribeEvent {
}
