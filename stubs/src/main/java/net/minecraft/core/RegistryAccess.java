// Stand-in for Minecraft 1.20.1: net.minecraft.core.RegistryAccess. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

public interface RegistryAccess {
}
