// Stand-in for Minecraft 1.20.1: net.minecraft.world.BossEvent. Written from the mod's calls; no part of the mod.
package net.minecraft.world;

public abstract class BossEvent {
    public enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE;
    }
    public enum BossBarOverlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20;
    }
}
