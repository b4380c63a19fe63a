// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.network.simple.SimpleChannel. Written from the mod's calls; no part of the mod.
package net.minecraftforge.network.simple;

public class SimpleChannel {
}
