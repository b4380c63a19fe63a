// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.client.event.RenderHandEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.client.event;

public class RenderHandEvent extends net.minecraftforge.eventbus.api.Event {
}
