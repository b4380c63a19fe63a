// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.monster.Creeper. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.monster;

public class Creeper extends net.minecraft.world.entity.monster.Monster {
}
