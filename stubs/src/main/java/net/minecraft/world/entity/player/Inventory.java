// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.player.Inventory. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.player;

public class Inventory implements net.minecraft.world.Container, net.minecraft.world.Nameable {
}
