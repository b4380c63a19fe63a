// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.eventbus.api.EventPriority. Written from the mod's calls; no part of the mod.
package net.minecraftforge.eventbus.api;

/** Listeners run from HIGHEST to LOWEST. */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST;
}
