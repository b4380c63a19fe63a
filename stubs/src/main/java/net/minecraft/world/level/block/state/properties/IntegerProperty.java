// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.IntegerProperty. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends net.minecraft.world.level.block.state.properties.Property<Integer> {
}
