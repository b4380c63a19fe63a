// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.biome.Biome. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.biome;

/** A biome (climate, effects and spawns are not modelled). */
public class Biome {
    public Biome() {}
}
