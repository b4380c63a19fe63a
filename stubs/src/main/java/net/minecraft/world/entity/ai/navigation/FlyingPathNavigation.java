// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.navigation.FlyingPathNavigation. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.navigation;

public class FlyingPathNavigation extends net.minecraft.world.entity.ai.navigation.PathNavigation {
}
