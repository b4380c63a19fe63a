// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.shapes.BooleanOp. Written from the mod's calls; no part of the mod.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    BooleanOp f_82681_ = (a, b) -> false;
    BooleanOp f_82682_ = (a, b) -> !a && !b;
    BooleanOp f_82683_ = (a, b) -> b && !a;
    BooleanOp f_82684_ = (a, b) -> !a;
    BooleanOp f_82685_ = (a, b) -> a && !b;
    BooleanOp f_82686_ = (a, b) -> !b;
    BooleanOp f_82687_ = (a, b) -> a != b;
    BooleanOp f_82688_ = (a, b) -> !a || !b;
    BooleanOp f_82689_ = (a, b) -> a && b;
    BooleanOp f_82690_ = (a, b) -> a == b;
    BooleanOp f_82691_ = (a, b) -> b;
    BooleanOp f_82692_ = (a, b) -> !a || b;
    BooleanOp f_82693_ = (a, b) -> a;
    BooleanOp f_82694_ = (a, b) -> a || !b;
    BooleanOp f_82695_ = (a, b) -> a || b;
    BooleanOp f_82696_ = (a, b) -> true;

    /** apply */
    boolean m_82700_(boolean a, boolean b);
}
