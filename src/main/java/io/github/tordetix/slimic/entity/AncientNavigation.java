/*
 * Overrides the Path-building method so searches run only on a ServerLevel, and only when the
 * mob's position and every target pass the level's m_46805_ check and lie within 48 blocks. The
 * search uses a second PathFinder over a LoadedPathRegion of that radius, and a found path's
 * m_77406_ position becomes the value m_26567_ reports.
 */
package io.github.tordetix.slimic.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

final class AncientNavigation extends GroundPathNavigation {
    private PathFinder loadedFinder;
    private BlockPos loadedTarget;

    AncientNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder m_5532_(int nodes) {
        // The base finder is still returned for the superclass, while loadedFinder is rebuilt on
        // every call and shares the same f_26508_.
        PathFinder nativeFinder = super.m_5532_(nodes);
        // Second finder with a larger node budget, used only over loaded chunks
        this.loadedFinder = new PathFinder(this.f_26508_, 2048);
        return nativeFinder;
    }

    @Override
    public void m_26569_() {
        this.m_26573_();
    }

    @Override
    public BlockPos m_26567_() {
        return this.loadedTarget;
    }

    @Override
    protected Path m_148222_(Set<BlockPos> targets, int padding, boolean above, int accuracy, float distance) {
        if (!(this.f_26495_ instanceof ServerLevel server)
                || !this.f_26495_.m_46805_(this.f_26494_.m_20183_())
                || targets.isEmpty() || !this.m_7632_() || this.f_26494_.m_20159_()) {
            return null;
        }
        for (BlockPos target : targets) {
            // Squared distance is compared against 48 * 48 = 2304, so one target that is too far
            // or fails m_46805_ rejects the whole set.
            if (!this.f_26495_.m_46805_(target)
                    || this.f_26494_.m_20238_(Vec3.m_82512_(target)) > 48.0 * 48.0) {
                return null;
            }
        }
        LoadedPathRegion region = new LoadedPathRegion(server, this.f_26494_.m_20183_(), 48);
        Path result = this.loadedFinder.m_77427_(region, this.f_26494_, targets, 48.0F, accuracy, 0.5F);
        if (result != null) {
            // A null result leaves loadedTarget and the three progress fields untouched.
            this.loadedTarget = result.m_77406_();
            this.f_26501_ = Vec3i.f_123288_;
            this.f_26502_ = 0L;
            this.f_26504_ = 0.0;
        }
        return result;
    }
}
