// Stand-in for Minecraft 1.20.1: net.minecraft.sounds.SoundEvents. Written from the mod's calls; no part of the mod.
package net.minecraft.sounds;

public class SoundEvents {
}
