// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.monster.Slime. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.monster;

public class Slime extends net.minecraft.world.entity.Mob implements net.minecraft.world.entity.monster.Enemy {
}
