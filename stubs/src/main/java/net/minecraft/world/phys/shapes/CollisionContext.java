// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.shapes.CollisionContext. Written from the mod's calls; no part of the mod.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    /** empty */
    static CollisionContext m_82749_() { return EntityCollisionContext.f_82868_; }
    /** of(entity) */
    static CollisionContext m_82750_(Entity entity) { return new EntityCollisionContext(entity); }
}
