// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.shapes.BooleanOp. Written from the mod's calls; no part of the mod.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    BooleanOp f_82689_ = (a, b) -> a && b;

    /** apply */
    boolean m_82700_(boolean a, boolean b);
}
