// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.pathfinder.PathFinder. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.pathfinder;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;

/** Path finding is not simulated: no path is ever found. */
public class PathFinder {
    private final NodeEvaluator nodeEvaluator;
    private final int maxVisitedNodes;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }

    /** findPath: null (no path) */
    public Path m_77427_(PathNavigationRegion region, Mob mob, Set<BlockPos> targets, float maxRange, int accuracy, float searchDepthMultiplier) { return null; }
    /** The node evaluator it was made with. */
    public NodeEvaluator nodeEvaluator() { return nodeEvaluator; }
    /** The node budget it was made with. */
    public int maxVisitedNodes() { return maxVisitedNodes; }
}
