// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.shapes.EntityCollisionContext. Written from the mod's calls; no part of the mod.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
    protected static final CollisionContext f_82868_ = new EntityCollisionContext(null);
    private final Entity entity;

    public EntityCollisionContext(Entity entity) { this.entity = entity; }

    /** getEntity (null for the empty context) */
    public Entity m_193113_() { return entity; }
    public boolean m_6226_() { return false; }
    public boolean m_6513_(VoxelShape shape, net.minecraft.core.BlockPos pos, boolean canAscend) { return false; }
}
