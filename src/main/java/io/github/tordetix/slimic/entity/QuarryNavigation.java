/*
 * Ground navigation for a MiningSlime that, while it is working with a quarry plan, keeps paths
 * inside its mining chunk. Path-finder creation installs a walk evaluator that blocks any node
 * whose footprint crosses the chunk edge, and builds a second path finder with a larger node
 * budget that only quarry searches use. Those searches run over a region clamped to the chunk and
 * 64 blocks above and below the entity. Path following and the m_26569_ override also switch on
 * isWorking and fall back to the inherited behaviour otherwise.
 */
package io.github.tordetix.slimic.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.Vec3;

public final class QuarryNavigation extends GroundPathNavigation {
    private PathFinder quarryPathFinder;

    public QuarryNavigation(final MiningSlime quarrier, final Level level) {
        super(quarrier, level);
    }

    @Override
    protected PathFinder m_5532_(final int maxVisitedNodes) {
        // The evaluator reads the entity on every query, so the chunk restriction follows the
        // slime's working state without rebuilding the finder.
        this.f_26508_ = new WalkNodeEvaluator() {
            @Override
            public BlockPathTypes m_7209_(final BlockGetter level, final int x, final int y, final int z,
                    final Mob entity) {
                if (entity instanceof final MiningSlime quarrier && quarrier.isWorking()
                        && quarrier.getQuarryPlan() != null) {
                    final ChunkPos chunk = quarrier.getMiningChunk();
                    // The footprint rounds m_20205_ up; for 2.04 it is 3, so both the node and the
                    // far cell x + 2, z + 2 must lie in the chunk.
                    final int footprint = (int) Math.ceil(entity.m_20205_());
                    // x >> 4 gives the chunk coordinate; with x = 14 and a footprint of 3, x + 2 =
                    // 16 shifts to 1, leaves chunk 0 and the node is blocked.
                    if (x >> 4 != chunk.f_45578_ || z >> 4 != chunk.f_45579_
                            || x + footprint - 1 >> 4 != chunk.f_45578_
                            || z + footprint - 1 >> 4 != chunk.f_45579_) {
                        return BlockPathTypes.BLOCKED;
                    }
                }
                return super.m_7209_(level, x, y, z, entity);
            }
        };
        this.f_26508_.m_77351_(true);
        // Both finders share the evaluator; the quarry finder always visits up to 4096 nodes
        // whatever maxVisitedNodes is, and exists only once this method has run.
        quarryPathFinder = new PathFinder(f_26508_, 4096);
        return new PathFinder(this.f_26508_, maxVisitedNodes);
    }

    @Override
    protected Path m_148222_(final Set<BlockPos> targets, final int reach, final boolean accessible,
            final int searchDepth, final float searchRange) {
        final MiningSlime quarrier = (MiningSlime) this.f_26494_;
        if (!quarrier.isWorking() || quarrier.getQuarryPlan() == null)
            return super.m_148222_(targets, reach, accessible, searchDepth, searchRange);

        // Returns null, meaning no path, for empty targets, when m_7632_ fails or when m_20159_
        // holds.
        if (targets.isEmpty() || !this.m_7632_() || this.f_26494_.m_20159_()) return null;
        final ChunkPos chunk = quarrier.getMiningChunk();
        // No search is made when m_7232_ rejects the mining chunk.
        if (!this.f_26495_.m_7232_(chunk.f_45578_, chunk.f_45579_)) return null;
        // A bounded box around the entity keeps allocation finite while still
        // allowing paths through the whole mining chunk.
        final PathNavigationRegion region = new PathNavigationRegion(this.f_26495_,
                new BlockPos(chunk.m_45604_(), this.f_26494_.m_146904_() - 64, chunk.m_45605_()),
                new BlockPos(chunk.m_45608_(), this.f_26494_.m_146904_() + 64, chunk.m_45609_()));
        // The search range is fixed at 128 rather than searchRange, since the region already
        // bounds the search.
        return this.quarryPathFinder.m_77427_(region, this.f_26494_, targets, 128.0F, searchDepth, 1.0F);
    }

    @Override
    protected void m_7636_() {
        if (!((MiningSlime) this.f_26494_).isWorking()) {
            super.m_7636_();
            return;
        }
        // A working slime must come within 0.2 of a node on both horizontal axes before advancing,
        // which lines it up on single blocks.
        this.f_26505_ = 0.2F;
        final Vec3 position = this.m_7475_();
        final Vec3 node = this.f_26496_.m_77380_(this.f_26494_);
        // The vertical tolerance widens from 1.0 to 1.5 when the fluid at the next node's position
        // matches the tag f_13131_.
        final double height = this.f_26495_.m_6425_(this.f_26496_.m_77400_())
                .m_205070_(FluidTags.f_13131_) ? 1.5 : 1.0;
        if (Math.abs(position.f_82479_ - node.f_82479_) < this.f_26505_
                && Math.abs(position.f_82481_ - node.f_82481_) < this.f_26505_
                && Math.abs(position.f_82480_ - node.f_82480_) < height) {
            // At most one node is advanced per call.
            this.f_26496_.m_77374_();
        }
        this.m_6481_(position);
    }

    @Override
    public void m_26569_() {
        // While working, this call goes to m_26573_ instead of the inherited behaviour.
        if (((MiningSlime) this.f_26494_).isWorking()) {
            this.m_26573_();
        } else {
            super.m_26569_();
        }
    }
}
