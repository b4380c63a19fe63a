// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.MoverType. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER;
}
