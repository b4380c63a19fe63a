// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.WallSide. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.state.properties;

public enum WallSide implements net.minecraft.util.StringRepresentable {
    NONE, LOW, TALL;
}
