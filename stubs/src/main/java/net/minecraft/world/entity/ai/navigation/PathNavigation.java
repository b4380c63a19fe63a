// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.navigation.PathNavigation. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.navigation;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

/** Holds the current path and hands it to the move control; the paths come from the PathFinder (none in the stand-in). */
public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    @Nullable protected Path f_26496_;
    protected double f_26497_;
    protected int f_26498_;
    protected Vec3i f_26501_ = Vec3i.f_123288_;
    protected long f_26502_;
    protected double f_26504_;
    protected float f_26505_ = 0.5F;
    protected boolean f_26506_;
    protected long f_26507_;
    protected NodeEvaluator f_26508_;
    @Nullable private BlockPos f_26509_;
    private int f_26510_;
    private float f_26511_ = 1.0F;
    private final PathFinder f_26512_;
    private boolean canFloat;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
        // Falls back to 16 when the mob has no follow range; Minecraft reads the attribute
        // directly, and its attribute map throws IllegalArgumentException when the attribute is
        // missing.
        double range = mob.m_21204_().m_22171_(Attributes.f_22277_) ? mob.m_21172_(Attributes.f_22277_) : 16.0D;
        this.f_26512_ = this.m_5532_((int) Math.floor(range * 16.0D));
    }

    @Nullable public BlockPos m_26567_() { return f_26509_; }
    protected abstract PathFinder m_5532_(int maxVisitedNodes);
    public void m_26517_(double speed) { this.f_26497_ = speed; }

    public void m_26569_() {
        if (this.f_26495_.m_46467_() - this.f_26507_ > 20L) {
            if (this.f_26509_ != null) {
                this.f_26496_ = null;
                this.f_26496_ = this.m_7864_(this.f_26509_, this.f_26510_);
                this.f_26507_ = this.f_26495_.m_46467_();
                this.f_26506_ = false;
            }
        } else {
            this.f_26506_ = true;
        }
    }

    @Nullable public final Path m_26524_(double x, double y, double z, int accuracy) { return this.m_7864_(BlockPos.m_274561_(x, y, z), accuracy); }
    @Nullable public Path m_26548_(Set<BlockPos> targets, int accuracy) { return this.m_148222_(targets, 8, false, accuracy); }
    @Nullable public Path m_7864_(BlockPos target, int accuracy) { return this.m_148222_(Set.of(target), 8, false, accuracy); }
    @Nullable public Path m_6570_(Entity entity, int accuracy) { return this.m_148222_(Set.of(entity.m_20183_()), 16, true, accuracy); }

    @Nullable
    protected Path m_148222_(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy) {
        double range = this.f_26494_.m_21204_().m_22171_(Attributes.f_22277_) ? this.f_26494_.m_21133_(Attributes.f_22277_) : 16.0D;
        return this.m_148222_(targets, regionOffset, offsetUpward, accuracy, (float) range);
    }

    @Nullable
    protected Path m_148222_(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy, float followRange) {
        // Minecraft also returns null when the mob is below the level's minimum build height; this
        // stub has no such check.
        if (targets.isEmpty() || !this.m_7632_()) return null;
        if (this.f_26496_ != null && !this.f_26496_.m_77392_() && targets.contains(this.f_26509_)) return this.f_26496_;
        BlockPos origin = offsetUpward ? this.f_26494_.m_20183_().m_7494_() : this.f_26494_.m_20183_();
        int radius = (int) (followRange + (float) regionOffset);
        PathNavigationRegion region = new PathNavigationRegion(this.f_26495_, origin.m_7918_(-radius, -radius, -radius), origin.m_7918_(radius, radius, radius));
        Path path = this.f_26512_.m_77427_(region, this.f_26494_, targets, followRange, accuracy, this.f_26511_);
        if (path != null && path.m_77406_() != null) {
            this.f_26509_ = path.m_77406_();
            this.f_26510_ = accuracy;
            this.resetStuckTimeout();
        }
        return path;
    }

    private void resetStuckTimeout() {
        this.f_26501_ = Vec3i.f_123288_;
        this.f_26502_ = 0L;
        this.f_26504_ = 0.0D;
    }

    public boolean m_26519_(double x, double y, double z, double speed) { return this.m_26536_(this.m_26524_(x, y, z, 1), speed); }

    public boolean m_5624_(Entity entity, double speed) {
        Path path = this.m_6570_(entity, 1);
        return path != null && this.m_26536_(path, speed);
    }

    public boolean m_26536_(@Nullable Path path, double speed) {
        if (path == null) {
            this.f_26496_ = null;
            return false;
        }
        this.f_26496_ = path;
        if (this.m_26571_()) return false;
        this.m_6804_();
        if (this.f_26496_.m_77398_() <= 0) return false;
        this.f_26497_ = speed;
        return true;
    }

    public void m_7638_() {
        ++this.f_26498_;
        if (this.f_26506_) this.m_26569_();
        if (this.m_26571_()) return;
        if (this.m_7632_()) this.m_7636_();
        if (!this.m_26571_()) {
            Vec3 next = this.f_26496_.m_77380_(this.f_26494_);
            // Passes the node's Y unchanged; Minecraft passes a ground height computed from the
            // node position.
            this.f_26494_.m_21566_().m_6849_(next.f_82479_, next.f_82480_, next.f_82481_, this.f_26497_);
        }
    }

    protected void m_7636_() {
        Vec3 position = this.m_7475_();
        this.f_26505_ = this.f_26494_.m_20205_() > 0.75F ? this.f_26494_.m_20205_() / 2.0F : 0.75F - this.f_26494_.m_20205_() / 2.0F;
        Vec3i next = this.f_26496_.m_77400_();
        double dx = Math.abs(this.f_26494_.m_20185_() - ((double) next.m_123341_() + 0.5D));
        double dy = Math.abs(this.f_26494_.m_20186_() - (double) next.m_123342_());
        double dz = Math.abs(this.f_26494_.m_20189_() - ((double) next.m_123343_() + 0.5D));
        // Minecraft also advances when the mob may cut the corner of the next node and is heading
        // past it; here only this box test advances the path.
        if (dx < (double) this.f_26505_ && dz < (double) this.f_26505_ && dy < 1.0D) this.f_26496_.m_77374_();
        this.m_6481_(position);
    }

    /** Stuck detection is not simulated. */
    protected void m_6481_(Vec3 position) {
    }

    public boolean m_26571_() { return this.f_26496_ == null || this.f_26496_.m_77392_(); }
    public boolean m_26572_() { return !this.m_26571_(); }
    public void m_26573_() { this.f_26496_ = null; }
    protected abstract Vec3 m_7475_();
    protected abstract boolean m_7632_();
    protected void m_6804_() {}
    protected boolean m_183431_(Vec3 from, Vec3 to) { return false; }
    /**
     * Any non-air block below counts as stable here; Minecraft requires the block below to be
     * solid for rendering.
     */
    public boolean m_6342_(BlockPos pos) { return !this.f_26495_.m_8055_(pos.m_7495_()).m_60795_(); }
    /**
     * Kept in a field here; Minecraft hands it to the node evaluator, which uses it when building
     * paths.
     */
    public void m_7008_(boolean canFloat) { this.canFloat = canFloat; }
    public boolean m_26576_() { return canFloat; }
}
