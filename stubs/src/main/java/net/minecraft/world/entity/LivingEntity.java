// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.LivingEntity. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

public abstract class LivingEntity extends net.minecraft.world.entity.Entity {
}
