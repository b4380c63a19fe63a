// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.feature.Feature. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.feature;

public abstract class Feature<FC extends net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration> {
}
