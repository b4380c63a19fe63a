// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.EnumProperty. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<T extends Enum<T> & net.minecraft.util.StringRepresentable> extends net.minecraft.world.level.block.state.properties.Property<T> {
}
