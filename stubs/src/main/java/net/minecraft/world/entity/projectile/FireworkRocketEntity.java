// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.projectile.FireworkRocketEntity. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.projectile;

public class FireworkRocketEntity extends net.minecraft.world.entity.projectile.Projectile {
}
