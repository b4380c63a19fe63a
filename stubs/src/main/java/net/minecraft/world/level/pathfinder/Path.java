// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.pathfinder.Path. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A list of nodes towards a target, walked from nextNodeIndex. */
public class Path {
    private final List<Node> nodes;
    private int nextNodeIndex;
    private final BlockPos target;
    private final boolean reached;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        this.reached = reached;
    }

    /** advance */
    public void m_77374_() { nextNodeIndex++; }
    /** isDone */
    public boolean m_77392_() { return nextNodeIndex >= nodes.size(); }
    /** getEndNode */
    public Node m_77395_() { return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1); }
    /** getNodeCount */
    public int m_77398_() { return nodes.size(); }
    /** getEntityPosAtNode */
    public Vec3 m_77382_(Entity entity, int index) {
        Node n = nodes.get(index);
        double x = n.f_77271_ + (double) ((int) (entity.m_20205_() + 1.0F)) * 0.5D;
        double z = n.f_77273_ + (double) ((int) (entity.m_20205_() + 1.0F)) * 0.5D;
        return new Vec3(x, n.f_77272_, z);
    }
    /** getNextEntityPos */
    public Vec3 m_77380_(Entity entity) { return m_77382_(entity, nextNodeIndex); }
    /** getNextNodePos */
    public BlockPos m_77400_() { return nodes.get(nextNodeIndex).m_77288_(); }
    /** canReach */
    public boolean m_77403_() { return reached; }
    /** getTarget */
    public BlockPos m_77406_() { return target; }
    @Override public String toString() { return "Path(length=" + nodes.size() + ")"; }
}
