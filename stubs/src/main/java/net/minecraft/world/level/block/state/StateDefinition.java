// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.StateDefinition. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.state;

public class StateDefinition<O, S extends net.minecraft.world.level.block.state.StateHolder<O, S>> {
    public static class Builder<O, S extends net.minecraft.world.level.block.state.StateHolder<O, S>> {
    }
}
