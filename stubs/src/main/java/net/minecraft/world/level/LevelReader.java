// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.LevelReader. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Reading a level: blocks, heights, biome, border, registries; collisions are plain walks over the block shapes. */
public interface LevelReader extends net.minecraft.world.level.BlockGetter {
    /** getBiome */
    Holder<Biome> m_204166_(BlockPos pos);
    /** getHeight(type, x, z): the y above the top non-air block of the column */
    int m_6924_(Heightmap.Types type, int x, int z);
    /** getSeaLevel */
    int m_5736_();
    /** hasChunk(x, z) */
    boolean m_7232_(int chunkX, int chunkZ);
    /** getWorldBorder */
    WorldBorder m_6857_();
    /** registryAccess */
    RegistryAccess m_9598_();

    /** hasChunksAt(from, to) */
    default boolean m_46832_(BlockPos from, BlockPos to) {
        for (int x = Math.min(from.m_123341_(), to.m_123341_()) >> 4; x <= Math.max(from.m_123341_(), to.m_123341_()) >> 4; x++)
            for (int z = Math.min(from.m_123343_(), to.m_123343_()) >> 4; z <= Math.max(from.m_123343_(), to.m_123343_()) >> 4; z++)
                if (!m_7232_(x, z)) return false;
        return true;
    }
    /** canSeeSky: nothing above in the column */
    default boolean m_45527_(BlockPos pos) { return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()); }
    /** getBrightness: lighting is not simulated (sky 15 in the open, block light from the block itself) */
    default int m_45517_(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? (m_45527_(pos) ? 15 : 0) : m_8055_(pos).m_60791_();
    }
    /** containsAnyLiquid */
    default boolean m_46855_(AABB box) {
        for (BlockPos p : BlockPos.m_121976_(Mth.m_14107_(box.f_82288_), Mth.m_14107_(box.f_82289_), Mth.m_14107_(box.f_82290_),
                Mth.m_14165_(box.f_82291_) - 1, Mth.m_14165_(box.f_82292_) - 1, Mth.m_14165_(box.f_82293_) - 1)) {
            if (!m_8055_(p).m_60819_().m_76178_()) return true;
        }
        return false;
    }
    /** isUnobstructed(state, pos, context): no entity blocks placing it (entities are not tested) */
    default boolean m_45752_(BlockState state, BlockPos pos, CollisionContext context) { return true; }
    /** isUnobstructed(entity) */
    default boolean m_45786_(Entity entity) { return true; }
    /** getBlockCollisions: the block shapes that touch the box */
    default Iterable<VoxelShape> m_186434_(Entity entity, AABB box) {
        List<VoxelShape> out = new ArrayList<>();
        CollisionContext context = entity == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
        for (BlockPos p : BlockPos.m_121976_(Mth.m_14107_(box.f_82288_ - 1.0E-7) - 1, Mth.m_14107_(box.f_82289_ - 1.0E-7) - 1, Mth.m_14107_(box.f_82290_ - 1.0E-7) - 1,
                Mth.m_14107_(box.f_82291_ + 1.0E-7) + 1, Mth.m_14107_(box.f_82292_ + 1.0E-7) + 1, Mth.m_14107_(box.f_82293_ + 1.0E-7) + 1)) {
            if (m_151570_(p)) continue;
            VoxelShape shape = m_8055_(p).m_60742_(this, p, context);
            if (shape.m_83281_()) continue;
            VoxelShape moved = shape.m_83216_(p.m_123341_(), p.m_123342_(), p.m_123343_());
            for (AABB b : moved.m_83299_()) {
                if (b.m_82381_(box)) { out.add(moved); break; }
            }
        }
        return out;
    }
    /** noCollision(entity, box): no block shape touches the box */
    default boolean m_45756_(Entity entity, AABB box) { return !m_186434_(entity, box).iterator().hasNext(); }
}
