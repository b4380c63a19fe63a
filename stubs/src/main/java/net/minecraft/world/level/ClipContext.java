// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.ClipContext. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

public class ClipContext {
    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING;
    }
    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER;
    }
}
