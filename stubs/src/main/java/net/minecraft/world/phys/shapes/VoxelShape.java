// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.shapes.VoxelShape. Written from the mod's calls; no part of the mod.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** A shape as a plain list of boxes. */
public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) {
        List<AABB> kept = new ArrayList<>();
        for (AABB b : boxes) if (b.m_82362_() > 0 && b.m_82376_() > 0 && b.m_82385_() > 0) kept.add(b);
        // toAabbs hands out this same unmodifiable list, so adding to it throws; the game builds a
        // fresh mutable list on each call.
        this.boxes = Collections.unmodifiableList(kept);
    }

    /** isEmpty */
    public boolean m_83281_() { return boxes.isEmpty(); }
    /** toAabbs */
    public List<AABB> m_83299_() { return boxes; }
    /** bounds */
    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB out = boxes.get(0);
        for (AABB b : boxes) out = out.m_82367_(b);
        return out;
    }
    /** max(Axis) */
    public double m_83297_(Direction.Axis axis) {
        double v = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) v = Math.max(v, b.m_82374_(axis));
        return v;
    }
    /** move */
    public VoxelShape m_83216_(double x, double y, double z) {
        List<AABB> out = new ArrayList<>();
        for (AABB b : boxes) out.add(b.m_82386_(x, y, z));
        return new VoxelShape(out);
    }
    /** optimize */
    public VoxelShape m_83296_() { return this; }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
