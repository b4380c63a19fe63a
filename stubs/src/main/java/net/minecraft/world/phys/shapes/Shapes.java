// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.shapes.Shapes. Written from the mod's calls; no part of the mod.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import net.minecraft.world.phys.AABB;

public class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    /** empty */
    public static VoxelShape m_83040_() { return EMPTY; }
    /** block */
    public static VoxelShape m_83144_() { return BLOCK; }
    /** create(AABB) */
    public static VoxelShape m_83064_(AABB box) { return new VoxelShape(List.of(box)); }
    /** create(x1..z2) */
    public static VoxelShape m_166049_(double x1, double y1, double z1, double x2, double y2, double z2) { return m_83064_(new AABB(x1, y1, z1, x2, y2, z2)); }
    /** box(x1..z2), block units */
    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) { return m_166049_(x1, y1, z1, x2, y2, z2); }
    /** or(a, b) */
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        // Only joins the two box lists, so toAabbs can return overlapping boxes; the game builds
        // the union through its voxel join, which yields no overlapping boxes.
        List<AABB> out = new ArrayList<>(a.m_83299_());
        out.addAll(b.m_83299_());
        return new VoxelShape(out);
    }
    /** joinIsNotEmpty(a, b, op) */
    public static boolean m_83157_(VoxelShape a, VoxelShape b, BooleanOp op) {
        if (op.m_82700_(false, false)) throw new IllegalArgumentException();
        return cells(a, b, op, null, true);
    }

    private static boolean cells(VoxelShape a, VoxelShape b, BooleanOp op, List<AABB> out, boolean stopAtFirst) {
        TreeSet<Double> xs = new TreeSet<>(), ys = new TreeSet<>(), zs = new TreeSet<>();
        for (VoxelShape s : List.of(a, b)) for (AABB box : s.m_83299_()) {
            xs.add(box.f_82288_); xs.add(box.f_82291_); ys.add(box.f_82289_); ys.add(box.f_82292_); zs.add(box.f_82290_); zs.add(box.f_82293_);
        }
        Double[] x = xs.toArray(new Double[0]), y = ys.toArray(new Double[0]), z = zs.toArray(new Double[0]);
        boolean any = false;
        for (int i = 0; i + 1 < x.length; i++) for (int j = 0; j + 1 < y.length; j++) for (int k = 0; k + 1 < z.length; k++) {
            double cx = (x[i] + x[i + 1]) / 2, cy = (y[j] + y[j + 1]) / 2, cz = (z[k] + z[k + 1]) / 2;
            if (op.m_82700_(inside(a, cx, cy, cz), inside(b, cx, cy, cz))) {
                if (stopAtFirst) return true;
                any = true;
                out.add(new AABB(x[i], y[j], z[k], x[i + 1], y[j + 1], z[k + 1]));
            }
        }
        return any;
    }

    private static boolean inside(VoxelShape s, double x, double y, double z) {
        for (AABB b : s.m_83299_()) if (b.m_82393_(x, y, z)) return true;
        return false;
    }
}
