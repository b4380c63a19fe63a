// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.api.distmarker.Dist. Written from the mod's calls; no part of the mod.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}
