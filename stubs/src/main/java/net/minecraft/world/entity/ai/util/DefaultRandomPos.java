// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.util.DefaultRandomPos. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** Random walk targets need a terrain search the stand-in does not do: it answers none. */
public class DefaultRandomPos {
    @Nullable public static Vec3 m_148407_(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) { return null; }
}
