// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.navigation.FlyingPathNavigation. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** The stand-in has a single node evaluator kind (pathfinding answers no path anyway). */
    @Override
    protected PathFinder m_5532_(int maxVisitedNodes) {
        this.f_26508_ = new WalkNodeEvaluator();
        this.f_26508_.m_77351_(true);
        return new PathFinder(this.f_26508_, maxVisitedNodes);
    }

    @Override protected boolean m_7632_() { return this.m_26576_() && (this.f_26494_.m_20069_() || this.f_26494_.m_20077_()) || !this.f_26494_.m_20159_(); }
    @Override protected Vec3 m_7475_() { return this.f_26494_.m_20182_(); }
    @Override public Path m_6570_(Entity entity, int accuracy) { return this.m_7864_(entity.m_20183_(), accuracy); }
    public void m_26443_(boolean canPassDoors) { this.f_26508_.m_77351_(canPassDoors); }
    /**
     * Any block that is not air counts here, whereas Minecraft asks whether the mob can stand on
     * the block state, so water does not count there.
     */
    @Override public boolean m_6342_(BlockPos pos) { return !this.f_26495_.m_8055_(pos).m_60795_(); }
}
