// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.fml.config.ModConfig. Written from the mod's calls; no part of the mod.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;
    }
}
