// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.pathfinder.NodeEvaluator. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.PathNavigationRegion;

/** Classifies block positions for path finding (path finding itself is not simulated). */
public abstract class NodeEvaluator {
    /** level */
    protected PathNavigationRegion f_77312_;
    /** mob */
    protected Mob f_77313_;
    /** canPassDoors */
    protected boolean f_77318_;
    /** canOpenDoors */
    protected boolean f_77319_;
    /** canFloat */
    protected boolean f_77320_;
    /** canWalkOverFences */
    protected boolean f_255524_;

    /** prepare */
    public void m_6028_(PathNavigationRegion level, Mob mob) { this.f_77312_ = level; this.f_77313_ = mob; }
    /** done */
    public void m_6802_() { this.f_77312_ = null; this.f_77313_ = null; }
    /** getBlockPathType(level, x, y, z, mob) */
    public abstract BlockPathTypes m_7209_(BlockGetter level, int x, int y, int z, Mob mob);
    /** getBlockPathType(level, x, y, z) */
    public abstract BlockPathTypes m_8086_(BlockGetter level, int x, int y, int z);
    /** setCanPassDoors */
    public void m_77351_(boolean v) { this.f_77318_ = v; }
    /** setCanOpenDoors */
    public void m_77355_(boolean v) { this.f_77319_ = v; }
    /** setCanFloat */
    public void m_77358_(boolean v) { this.f_77320_ = v; }
    /** setCanWalkOverFences */
    public void m_255100_(boolean v) { this.f_255524_ = v; }
    /** canPassDoors */
    public boolean m_77360_() { return f_77318_; }
    /** canOpenDoors */
    public boolean m_77361_() { return f_77319_; }
    /** canFloat */
    public boolean m_77362_() { return f_77320_; }
}
