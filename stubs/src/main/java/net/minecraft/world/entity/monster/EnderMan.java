// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.monster.EnderMan. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.monster;

public class EnderMan extends net.minecraft.world.entity.monster.Monster implements net.minecraft.world.entity.NeutralMob {
}
