// Stand-in for Minecraft 1.20.1: net.minecraft.client.player.LocalPlayer. Written from the mod's calls; no part of the mod.
package net.minecraft.client.player;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
}
