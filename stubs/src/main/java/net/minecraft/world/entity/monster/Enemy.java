// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.monster.Enemy. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
