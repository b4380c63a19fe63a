// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.TicketType. Written from the mod's calls; no part of the mod.
package net.minecraft.server.level;

public class TicketType<T> {
}
