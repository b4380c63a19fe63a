// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.loot.LootParams. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.storage.loot;

public class LootParams {
    public static class Builder {
    }
}
