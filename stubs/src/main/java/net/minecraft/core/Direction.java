// Stand-in for Minecraft 1.20.1: net.minecraft.core.Direction. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public enum Direction implements net.minecraft.util.StringRepresentable {
    DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, 0, -1, 0),
    UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, 0, 0, -1),
    SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, -1, 0, 0),
    EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, 1, 0, 0);

    private final int data3d;
    private final int oppositeIndex;
    private final int data2d;
    private final String name;
    private final AxisDirection axisDirection;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int data3d, int opposite, int data2d, String name, AxisDirection ad, Axis axis, int x, int y, int z) {
        this.data3d = data3d; this.oppositeIndex = opposite; this.data2d = data2d; this.name = name;
        this.axisDirection = ad; this.axis = axis; this.normal = new Vec3i(x, y, z);
    }

    private static final Direction[] BY_2D = { SOUTH, WEST, NORTH, EAST };

    /** get3DDataValue */
    public int m_122411_() { return data3d; }
    /** from3DDataValue */
    public static Direction m_122376_(int v) { return values()[Math.abs(v % 6)]; }
    /** from2DDataValue */
    public static Direction m_122407_(int v) { return BY_2D[Math.abs(v % 4)]; }
    /** fromYRot */
    public static Direction m_122364_(double yRot) { return m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3); }
    /**
     * For a zero vector every dot product is 0, so the first constant, DOWN, beats the starting
     * negative infinity and is returned. The game starts from Float.MIN_VALUE, a tiny positive
     * number, so 0 never beats it and the game returns NORTH.
     */
    public static Direction m_122366_(double x, double y, double z) {
        Direction best = NORTH; double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.normal.m_123341_() + y * d.normal.m_123342_() + z * d.normal.m_123343_();
            if (dot > bestDot) { bestDot = dot; best = d; }
        }
        return best;
    }

    /** getOpposite */
    public Direction m_122424_() { return values()[oppositeIndex]; }
    /** getClockWise (around Y) */
    public Direction m_122427_() {
        return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this); };
    }
    /** getCounterClockWise (around Y) */
    public Direction m_122428_() {
        return switch (this) { case NORTH -> WEST; case WEST -> SOUTH; case SOUTH -> EAST; case EAST -> NORTH; default -> throw new IllegalStateException("Unable to get CCW facing of " + this); };
    }
    public int m_122429_() { return normal.m_123341_(); }
    public int m_122430_() { return normal.m_123342_(); }
    public int m_122431_() { return normal.m_123343_(); }
    /** getAxis */
    public Axis m_122434_() { return axis; }
    /** getAxisDirection */
    public AxisDirection m_122421_() { return axisDirection; }
    /** getName */
    public String m_122433_() { return name; }
    public String m_7912_() { return name; }
    /** toYRot */
    public float m_122435_() { return (float) ((data2d & 3) * 90); }
    @Override public String toString() { return name; }

    public enum AxisDirection {
        POSITIVE(1), NEGATIVE(-1);
        /**
         * The step is dropped here, while the game's AxisDirection keeps it and returns it from
         * getStep.
         */
        AxisDirection(int step) {}
    }

    public enum Axis implements net.minecraft.util.StringRepresentable, java.util.function.Predicate<net.minecraft.core.Direction> {
        X("x"), Y("y"), Z("z");
        private final String name;
        Axis(String name) { this.name = name; }
        /** isHorizontal */
        public boolean m_122479_() { return this != Y; }
        public String m_7912_() { return name; }
        /** choose(double) */
        public double m_6150_(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
        public boolean test(net.minecraft.core.Direction d) { return d != null && d.m_122434_() == this; }
        @Override public String toString() { return name; }
    }

    public enum Plane implements Iterable<net.minecraft.core.Direction>, java.util.function.Predicate<net.minecraft.core.Direction> {
        HORIZONTAL, VERTICAL;
        private List<Direction> faces() {
            return this == HORIZONTAL ? List.of(NORTH, EAST, SOUTH, WEST) : List.of(UP, DOWN);
        }
        public Iterator<net.minecraft.core.Direction> iterator() { return faces().iterator(); }
        public boolean test(net.minecraft.core.Direction d) { return d != null && (this == HORIZONTAL) == d.m_122434_().m_122479_(); }
    }
}
