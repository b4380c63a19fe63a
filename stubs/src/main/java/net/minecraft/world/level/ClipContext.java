// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.ClipContext. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A ray from one point to another, with which block shapes and fluids stop it. */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final ClipContext.Block block;
    private final ClipContext.Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = entity == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
    }

    /** getTo */
    public Vec3 m_45693_() { return to; }
    /** getFrom */
    public Vec3 m_45702_() { return from; }
    /** getBlockShape */
    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) { return block.m_7544_(state, level, pos, collisionContext); }
    /** getFluidShape: a picked fluid fills its block */
    public VoxelShape m_45698_(FluidState state, BlockGetter level, BlockPos pos) { return fluid.m_45731_(state) ? Shapes.m_83144_() : Shapes.m_83040_(); }

    /** The nearest hit in one block position, or null. */
    static BlockHitResult clipAt(BlockGetter level, ClipContext context, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = level.m_8055_(pos);
        // Only the shape from the ClipContext.Block mode is clipped. Vanilla also clips the
        // state's interaction shape and reports its face when that hit is nearer.
        BlockHitResult blockHit = clipShape(context.m_45694_(state, level, pos), pos, from, to);
        // A pickable fluid fills the whole cube here, while vanilla clips the fluid state's own
        // shape, which follows the fluid's height.
        BlockHitResult fluidHit = clipShape(context.m_45698_(level.m_6425_(pos), level, pos), pos, from, to);
        if (blockHit == null) return fluidHit;
        if (fluidHit == null) return blockHit;
        return from.m_82557_(blockHit.m_82450_()) <= from.m_82557_(fluidHit.m_82450_()) ? blockHit : fluidHit;
    }

    /** The nearest hit of the shape placed at pos along from->to, or null. */
    static BlockHitResult clipShape(VoxelShape shape, BlockPos pos, Vec3 from, Vec3 to) {
        if (shape.m_83281_()) return null;
        Vec3 best = null;
        AABB bestBox = null;
        for (AABB local : shape.m_83299_()) {
            AABB box = local.m_82338_(pos);
            if (box.m_82390_(from)) {
                Vec3 d = to.m_82546_(from);
                return new BlockHitResult(from, Direction.m_122366_(-d.f_82479_, -d.f_82480_, -d.f_82481_), pos, true);
            }
            Optional<Vec3> hit = box.m_82371_(from, to);
            if (hit.isPresent() && (best == null || from.m_82557_(hit.get()) < from.m_82557_(best))) {
                best = hit.get();
                bestBox = box;
            }
        }
        if (best == null) return null;
        return new BlockHitResult(best, face(bestBox, best, to.m_82546_(from)), pos, false);
    }

    private static Direction face(AABB box, Vec3 hit, Vec3 dir) {
        double eps = 1.0E-7;
        if (dir.f_82479_ > 0 && Math.abs(hit.f_82479_ - box.f_82288_) < eps) return Direction.WEST;
        if (dir.f_82479_ < 0 && Math.abs(hit.f_82479_ - box.f_82291_) < eps) return Direction.EAST;
        if (dir.f_82480_ > 0 && Math.abs(hit.f_82480_ - box.f_82289_) < eps) return Direction.DOWN;
        if (dir.f_82480_ < 0 && Math.abs(hit.f_82480_ - box.f_82292_) < eps) return Direction.UP;
        if (dir.f_82481_ > 0 && Math.abs(hit.f_82481_ - box.f_82290_) < eps) return Direction.NORTH;
        if (dir.f_82481_ < 0 && Math.abs(hit.f_82481_ - box.f_82293_) < eps) return Direction.SOUTH;
        return Direction.m_122366_(-dir.f_82479_, -dir.f_82480_, -dir.f_82481_);
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING;

        /** get(state, level, pos, context): the shape the ray stops at */
        public VoxelShape m_7544_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            // FALLDAMAGE_RESETTING takes the collision shape and VISUAL the outline shape here. In
            // vanilla the first gives a full cube only for blocks tagged as resetting fall damage
            // (else empty), and the second gives the visual shape.
            return this == COLLIDER || this == FALLDAMAGE_RESETTING ? state.m_60742_(level, pos, context) : state.m_60651_(level, pos, context);
        }
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER;

        /** canPick */
        public boolean m_45731_(FluidState state) {
            return switch (this) {
                case NONE -> false;
                case SOURCE_ONLY -> state.m_76170_();
                case ANY -> !state.m_76178_();
                case WATER -> state.m_192917_(net.minecraft.world.level.material.Fluids.f_76193_) || state.m_192917_(net.minecraft.world.level.material.Fluids.f_76192_);
            };
        }
    }
}
