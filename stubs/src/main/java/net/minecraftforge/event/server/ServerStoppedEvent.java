// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.server.ServerStoppedEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Fired after the server has stopped. */
public class ServerStoppedEvent extends net.minecraftforge.eventbus.api.Event {
    public ServerStoppedEvent(MinecraftServer server) {
    }
}
