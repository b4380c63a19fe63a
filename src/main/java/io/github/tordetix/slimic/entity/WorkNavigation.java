/*
 * A ground navigation that switches to a bounded search over loaded blocks when workMode holds on
 * a ServerLevel. Outside that mode, every override falls through to GroundPathNavigation. In work
 * mode, m_7864_ rejects unloaded targets, and m_148222_ builds a LoadedPathRegion around the mob
 * and runs loadedFinder, capped at 4096 nodes. The end of the found path is kept as workTarget,
 * which m_26567_ then reports. loadedFinder only exists once m_5532_ has run, so that call must
 * come before any work-mode search.
 */
package io.github.tordetix.slimic.entity;

import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;

class WorkNavigation extends GroundPathNavigation {
    private static final int MAX_WORK_NODES = 4096;

    private PathFinder loadedFinder;
    private BlockPos workTarget;
    private final BooleanSupplier workMode;

    WorkNavigation(FriendlySlime slime, Level level) {
        // Work mode holds while the slime is working, or when its DETECTION_RANGE stat is tuned
        // above 1024.
        this(slime, level, () -> slime.isWorking() || slime.hasTunedStat(SlimeStat.DETECTION_RANGE)
                && SlimeStat.DETECTION_RANGE.value(slime) > 1024.0);
    }

    WorkNavigation(Mob mob, Level level, BooleanSupplier workMode) {
        super(mob, level);
        this.workMode = workMode;
    }

    private boolean working() {
        // Client levels never use work mode, whatever the supplier says.
        return f_26495_ instanceof ServerLevel && workMode.getAsBoolean();
    }

    @Override
    public BlockPos m_26567_() {
        return working() ? workTarget : super.m_26567_();
    }

    @Override
    public void m_26569_() {
        // In work mode the inherited handling is skipped and m_26573_ is called.
        if (working()) m_26573_();
        else super.m_26569_();
    }

    @Override
    public Path m_7864_(BlockPos target, int accuracy) {
        if (working() && !f_26495_.m_46805_(target)) return null;
        return super.m_7864_(target, accuracy);
    }

    @Override
    protected PathFinder m_5532_(int maxVisitedNodes) {
        PathFinder nativeFinder = super.m_5532_(maxVisitedNodes);
        // Built alongside the inherited finder but kept aside; only the work-mode search uses it.
        loadedFinder = new PathFinder(f_26508_, MAX_WORK_NODES);
        return nativeFinder;
    }

    @Override
    protected Path m_148222_(Set<BlockPos> targets, int padding, boolean above, int accuracy, float distance) {
        if (!working()) return super.m_148222_(targets, padding, above, accuracy, distance);
        // Fails as a whole if any precondition fails or even one target is unloaded; no partial
        // search over the loaded targets is tried.
        if (targets.isEmpty() || !m_7632_() || f_26494_.m_20159_() || !f_26495_.m_46805_(f_26494_.m_20183_())) return null;
        for (BlockPos target : targets) if (!f_26495_.m_46805_(target)) return null;
        float range = distance;
        for (BlockPos target : targets) {
            // Range grows with distance and with height difference. For example, a target 10
            // blocks away and 3 blocks higher gives 28 from both terms.
            range = Math.max(range, (float) Math.sqrt(target.m_203193_(f_26494_.m_20182_())) * 2 + 8);
            range = Math.max(range, (float) Math.abs(target.m_123342_() - f_26494_.m_20186_()) * 4 + 16);
        }
        range = Math.max(24, range);
        int radius = CreativeStats.asInt(Math.ceil(range) + padding);
        BlockPos origin = f_26494_.m_20183_();
        LoadedPathRegion region = new LoadedPathRegion((ServerLevel) f_26495_, origin, radius);
        // Share of the 4096-node budget to use: range 28 gives 1792/4096, about 0.44, and any
        // range of 64 or more uses the whole budget.
        float effort = Math.min(1, Math.max(512f, range * 64) / MAX_WORK_NODES);
        Path result = loadedFinder.m_77427_(region, f_26494_, targets, range, accuracy, effort);
        if (result != null) {
            workTarget = result.m_77406_();
            // After a successful search these three fields are reset.
            f_26501_ = Vec3i.f_123288_;
            f_26502_ = 0;
            f_26504_ = 0;
        }
        return result;
    }
}
