// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.SpawnPlacements. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

public class SpawnPlacements {
    public enum Type {
        ON_GROUND, IN_WATER, NO_RESTRICTIONS, IN_LAVA;
    }
    public interface SpawnPredicate<T extends net.minecraft.world.entity.Entity> {
    }
}
