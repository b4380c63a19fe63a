// Stand-in for Minecraft 1.20.1: net.minecraft.core.Direction. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

public enum Direction implements net.minecraft.util.StringRepresentable {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;
    public enum Axis implements net.minecraft.util.StringRepresentable, java.util.function.Predicate<net.minecraft.core.Direction> {
        X, Y, Z;
        public boolean test(net.minecraft.core.Direction d) { return false; }
    }
    public enum Plane implements Iterable<net.minecraft.core.Direction>, java.util.function.Predicate<net.minecraft.core.Direction> {
        HORIZONTAL, VERTICAL;
        public java.util.Iterator<net.minecraft.core.Direction> iterator() { return null; }
        public boolean test(net.minecraft.core.Direction d) { return false; }
    }
}
