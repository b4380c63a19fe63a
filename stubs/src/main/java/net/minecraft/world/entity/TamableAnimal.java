// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.TamableAnimal. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

public abstract class TamableAnimal extends net.minecraft.world.entity.animal.Animal implements net.minecraft.world.entity.OwnableEntity {
}
