// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.player.Player. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.player;

public abstract class Player extends net.minecraft.world.entity.LivingEntity {
}
