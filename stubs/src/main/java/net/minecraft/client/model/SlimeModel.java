// Stand-in for Minecraft 1.20.1: net.minecraft.client.model.SlimeModel. Written from the mod's calls; no part of the mod.
package net.minecraft.client.model;

public class SlimeModel<T extends net.minecraft.world.entity.Entity> extends net.minecraft.client.model.HierarchicalModel<T> {
}
