// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.projectile.Projectile. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.projectile;

public abstract class Projectile extends net.minecraft.world.entity.Entity {
}
