// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.BlockAndTintGetter. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

/** Only a type here (the colour handlers name it); nothing in the stand-in tints. */
public interface BlockAndTintGetter extends net.minecraft.world.level.BlockGetter {
}
