// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.Entity. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

public abstract class Entity implements net.minecraft.world.Nameable {
    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;
    }
}
