// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.BlockGetter. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends net.minecraft.world.level.LevelHeightAccessor {
    /** getBlockEntity */
    BlockEntity m_7702_(BlockPos pos);
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);
    /** getFluidState */
    FluidState m_6425_(BlockPos pos);

    /** clip: walks the block positions along the ray; the first shape (or picked fluid) hit answers, else a MISS at the end */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_(), to = context.m_45693_();
        Vec3 delta = to.m_82546_(from);
        if (delta.m_82556_() < 1.0E-14) {
            return BlockHitResult.m_82426_(to, Direction.m_122366_(-delta.f_82479_, -delta.f_82480_, -delta.f_82481_), BlockPos.m_274446_(to));
        }
        int x = Mth.m_14107_(from.f_82479_), y = Mth.m_14107_(from.f_82480_), z = Mth.m_14107_(from.f_82481_);
        int endX = Mth.m_14107_(to.f_82479_), endY = Mth.m_14107_(to.f_82480_), endZ = Mth.m_14107_(to.f_82481_);
        int stepX = Double.compare(delta.f_82479_, 0), stepY = Double.compare(delta.f_82480_, 0), stepZ = Double.compare(delta.f_82481_, 0);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.f_82479_);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.f_82480_);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.f_82481_);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? 1.0 - (from.f_82479_ - x) : from.f_82479_ - x);
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? 1.0 - (from.f_82480_ - y) : from.f_82480_ - y);
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? 1.0 - (from.f_82481_ - z) : from.f_82481_ - z);
        // The walk gives up after 4096 block positions and answers a miss at the end point.
        // Vanilla's traversal has no such cap and goes on to the ray's end.
        for (int steps = 0; steps < 4096; steps++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockHitResult hit = ClipContext.clipAt(this, context, pos, from, to);
            if (hit != null) return hit;
            if (x == endX && y == endY && z == endZ) break;
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                if (tMaxX > 1.0) break;
                x += stepX;
                tMaxX += tDeltaX;
            } else if (tMaxY <= tMaxZ) {
                if (tMaxY > 1.0) break;
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                if (tMaxZ > 1.0) break;
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        return BlockHitResult.m_82426_(to, Direction.m_122366_(-delta.f_82479_, -delta.f_82480_, -delta.f_82481_), BlockPos.m_274446_(to));
    }
}
