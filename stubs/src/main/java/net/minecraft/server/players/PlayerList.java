// Stand-in for Minecraft 1.20.1: net.minecraft.server.players.PlayerList. Written from the mod's calls; no part of the mod.
package net.minecraft.server.players;

public class PlayerList {
}
