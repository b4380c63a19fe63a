// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.pathfinder.NodeEvaluator. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;

/** Classifies block positions for path finding (path finding itself is not simulated). */
public abstract class NodeEvaluator {
    /** canPassDoors */
    protected boolean f_77318_;

    /** getBlockPathType(level, x, y, z, mob) */
    public abstract BlockPathTypes m_7209_(BlockGetter level, int x, int y, int z, Mob mob);
    /** getBlockPathType(level, x, y, z) */
    public abstract BlockPathTypes m_8086_(BlockGetter level, int x, int y, int z);
    /** setCanPassDoors */
    public void m_77351_(boolean v) { this.f_77318_ = v; }
}
