// Stand-in for Minecraft 1.20.1: net.minecraft.core.registries.Registries. Written from the mod's calls; no part of the mod.
package net.minecraft.core.registries;

public class Registries {
}
