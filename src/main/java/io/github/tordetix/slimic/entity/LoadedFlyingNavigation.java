/*
 * Path navigation for a flying mob that, on a ServerLevel, runs its own multi-target search with a
 * second, larger PathFinder over a LoadedPathRegion cube sized from the target distances. On any
 * other level each override defers to FlyingPathNavigation. loadedFinder is only assigned in
 * m_5532_, so a server search relies on that call having happened first. A successful search
 * stores its end block in loadedTarget, which m_26567_ then reports.
 */
package io.github.tordetix.slimic.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

final class LoadedFlyingNavigation extends FlyingPathNavigation {
	private static final int MAX_NODES = 4096;

	private PathFinder loadedFinder;
	private BlockPos loadedTarget;

	LoadedFlyingNavigation(Mob mob, Level level) {
		super(mob, level);
	}

	@Override
	protected PathFinder m_5532_(int nodes) {
		PathFinder nativeFinder = super.m_5532_(nodes);
		// A second finder with a larger node budget, used for server-side searches over loaded chunks.
		this.loadedFinder = new PathFinder(this.f_26508_, 4096);
		return nativeFinder;
	}

	@Override
	public BlockPos m_26567_() {
		// On a server level this is null until a search in m_148222_ has succeeded.
		return this.f_26495_ instanceof ServerLevel ? this.loadedTarget : super.m_26567_();
	}

	@Override
	public void m_26569_() {
		if (this.f_26495_ instanceof ServerLevel) {
			this.m_26573_();
		} else {
			super.m_26569_();
		}
	}

	@Override
	public Path m_7864_(BlockPos target, int accuracy) {
		// A single target that fails m_46805_ gives no path on a server level, before any
		// inherited search starts.
		if (this.f_26495_ instanceof ServerLevel && !this.f_26495_.m_46805_(target)) {
			return null;
		}
		return super.m_7864_(target, accuracy);
	}

	@Override
	protected Path m_148222_(Set<BlockPos> targets, int padding, boolean above, int accuracy, float distance) {
		if (!(this.f_26495_ instanceof ServerLevel server)) {
			return super.m_148222_(targets, padding, above, accuracy, distance);
		}
		// Gives no path for an empty target set, when m_7632_ is false, when m_20159_ is true, or
		// when the mob's own block fails m_46805_.
		if (targets.isEmpty() || !this.m_7632_() || this.f_26494_.m_20159_()
				|| !this.f_26495_.m_46805_(this.f_26494_.m_20183_())) {
			return null;
		}
		// One failing target aborts the whole set rather than being skipped.
		for (BlockPos target : targets) {
			if (!this.f_26495_.m_46805_(target)) {
				return null;
			}
		}

		// Range grows to twice each target's distance plus 8: if m_203193_ gives 100, the
		// candidate is 10 * 2 + 8 = 28, and the floor of 24 applies after.
		float range = distance;
		for (BlockPos target : targets) {
			range = Math.max(range, (float) Math.sqrt(target.m_203193_(this.f_26494_.m_20182_())) * 2.0F + 8.0F);
		}
		range = Math.max(24.0F, range);

		LoadedPathRegion region = new LoadedPathRegion(
				server,
				this.f_26494_.m_20183_(),
				CreativeStats.asInt(Math.ceil(range) + padding));
		// Effort is the node share of MAX_NODES: range 24 gives 1536 / 4096 = 0.375, and any range
		// of 64 or more reaches the cap of 1.0.
		float effort = Math.min(1.0F, Math.max(512.0F, range * 64.0F) / MAX_NODES);
		Path result = this.loadedFinder.m_77427_(region, this.f_26494_, targets, range, accuracy, effort);
		if (result != null) {
			// Stores where the new path ends and resets the three inherited fields, but only on
			// success; a failed search leaves them unchanged.
			this.loadedTarget = result.m_77406_();
			this.f_26501_ = Vec3i.f_123288_;
			this.f_26502_ = 0L;
			this.f_26504_ = 0.0D;
		}
		return result;
	}

	@Override
	protected boolean m_183431_(Vec3 from, Vec3 to) {
		if (!(this.f_26495_ instanceof ServerLevel)) {
			return super.m_183431_(from, to);
		}
		// The ray aims half the mob's height above the destination, and the segment counts as
		// clear only when the clip returns MISS.
		return LoadedBlockView.clip(this.f_26495_, new ClipContext(
				from,
				to.m_82520_(0.0D, this.f_26494_.m_20206_() * 0.5D, 0.0D),
				ClipContext.Block.COLLIDER,
				ClipContext.Fluid.ANY,
				this.f_26494_)).m_6662_() == HitResult.Type.MISS;
	}

	@Override
	public boolean m_6342_(BlockPos pos) {
		// On a server level a position must pass m_46805_ as well as the inherited check.
		return (!(this.f_26495_ instanceof ServerLevel) || this.f_26495_.m_46805_(pos))
				&& super.m_6342_(pos);
	}
}
