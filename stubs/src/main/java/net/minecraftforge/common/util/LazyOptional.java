// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.util.LazyOptional. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common.util;

public class LazyOptional<T> {
}
