// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.fml.LogicalSide. Written from the mod's calls; no part of the mod.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER;
}
