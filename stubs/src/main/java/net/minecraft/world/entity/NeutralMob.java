// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.NeutralMob. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

public interface NeutralMob {
}
