// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.material.PushReaction. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY;
}
