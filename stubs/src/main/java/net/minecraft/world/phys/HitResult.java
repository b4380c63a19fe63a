// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.HitResult. Written from the mod's calls; no part of the mod.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type {
        MISS, BLOCK, ENTITY;
    }
}
