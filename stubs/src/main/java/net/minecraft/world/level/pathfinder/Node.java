// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.pathfinder.Node. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** A path point. */
public class Node {
    /** x */
    public final int f_77271_;
    /** y */
    public final int f_77272_;
    /** z */
    public final int f_77273_;

    public Node(int x, int y, int z) {
        this.f_77271_ = x;
        this.f_77272_ = y;
        this.f_77273_ = z;
    }

    /** asBlockPos */
    public BlockPos m_77288_() { return new BlockPos(f_77271_, f_77272_, f_77273_); }
    @Override public boolean equals(Object o) { return o instanceof Node n && n.f_77271_ == f_77271_ && n.f_77272_ == f_77272_ && n.f_77273_ == f_77273_; }
    @Override public int hashCode() { return (f_77272_ & 255) | (f_77271_ & 32767) << 8 | (f_77273_ & 32767) << 24 | (f_77271_ < 0 ? Integer.MIN_VALUE : 0) | (f_77273_ < 0 ? 32768 : 0); }
    @Override public String toString() { return "Node{x=" + f_77271_ + ", y=" + f_77272_ + ", z=" + f_77273_ + "}"; }
}
