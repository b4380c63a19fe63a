/*
 * A tamed friendly slime that lays slime trail blocks where it stands and, when ordered to roam,
 * wanders around a home position set when roaming starts. The tick method places each trail block
 * through a fake player carrying the owner's UUID, so permission checks and place events act for
 * the owner, then spends stamina and sets a cooldown scaled by work speed. RoamGoal picks nearby
 * spots the slime can stand on and hands them to RoamNavigation, which refuses to path into
 * unloaded chunks while roaming. Setting waiting clears roaming and its home, and setting roaming
 * clears waiting.
 */
package io.github.tordetix.slimic.entity;

import com.mojang.authlib.GameProfile;

import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModItems;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.ForgeEventFactory;

public final class SoggySlime extends FriendlySlime {
    /**
     * Ticks before another trail placement may be tried: 20 after a rejected placement, otherwise
     * derived from work speed, and clamped to 0..100 on load.
     */
    private int trailCooldown;
    /**
     * Ticks after a trail is laid during which canRecoverStamina holds off recovery, but only once
     * stamina is at 1.0 or more.
     */
    private int recoveryDelay;
    private boolean roaming;
    /**
     * Centre of roaming; null when not roaming, in which case getRoamHome falls back to the
     * current block.
     */
    private BlockPos roamHome;

    public SoggySlime(EntityType<? extends SoggySlime> type, Level level) {
        super(type, level);
        // New slimes start out waiting, which also leaves roaming off.
        setWaiting(true);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // The roam goal is added at priority 1 on top of the inherited goals.
        this.f_21345_.m_25352_(1, new RoamGoal());
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // Uses RoamNavigation so that paths reaching into unloaded chunks can be refused while
        // roaming.
        return new RoamNavigation(this, level);
    }

    public boolean isRoaming() {
        // The stored flag alone is not enough: roaming counts only while m_21827_ is false.
        return this.roaming && !this.m_21827_();
    }

    public BlockPos getRoamHome() {
        return this.roamHome == null ? this.m_20183_() : this.roamHome;
    }

    public void setRoaming(boolean value) {
        this.roaming = value;
        // Turning roaming on anchors home at the current block, and turning it off drops home. The
        // super call clears waiting without going through the override below, which would reset
        // roaming again.
        this.roamHome = value ? this.m_20183_() : null;
        super.setWaiting(false);
    }

    @Override
    public void setWaiting(boolean value) {
        // Any call, with true or false, ends roaming and forgets home.
        this.roaming = false;
        this.roamHome = null;
        super.setWaiting(value);
    }

    @Override
    public boolean isWorking() {
        return this.isRoaming();
    }

    @Override
    protected WorkStatus describeWork() {
        return WorkStatus.of(WorkStatus.Order.ROAM, WorkStatus.State.ACTIVE);
    }

    @Override
    public void onReleased() {
        super.onReleased();
        // A roaming slime re-anchors its home at the position where it is released.
        if (this.isRoaming()) this.roamHome = this.m_20183_();
    }

    @Override
    protected boolean canRecoverStamina() {
        // Recovery is blocked while fleeing. During recoveryDelay it is blocked only at 1.0
        // stamina or more, so a slime below 1.0 still recovers.
        return !this.isFleeing() && (this.recoveryDelay == 0 || this.getStamina() < 1.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            // On the client, every eighth tick one motionless particle is spawned near the base of
            // the body, and nothing else runs.
            if (this.f_19797_ % 8 == 0) this.m_9236_().m_7106_(
                    ParticleTypes.f_123803_,
                    this.m_20208_(0.5),
                    this.m_20186_() + 0.15,
                    this.m_20262_(0.5),
                    0.0,
                    0.0,
                    0.0);
            return;
        }

        // Both counters count down on the server even when the checks below stop placement.
        if (this.trailCooldown > 0) this.trailCooldown--;
        if (this.recoveryDelay > 0) this.recoveryDelay--;

        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        // Placement needs a tamed, living slime with an owner that is not m_21827_ and not
        // fleeing. It must also be on the ground and out of water, off cooldown, with a full point
        // of stamina, and mob griefing must be allowed.
        if (!this.m_21824_()
                || this.m_21805_() == null
                || !this.m_6084_()
                || this.m_21827_()
                || this.isFleeing()
                || !this.m_20096_()
                || this.m_20072_()
                || this.trailCooldown > 0
                || this.getStamina() < 1.0F
                || !ForgeEventFactory.getMobGriefingEvent(server, this)) return;

        BlockPos pos = this.m_20183_();
        BlockState state = ModBlocks.SLIME_TRAIL.get().m_49966_();
        // The trail goes into the block the slime occupies. That block must be air, loaded
        // together with the block below, able to hold the trail, and inside the world border.
        if (!server.m_46805_(pos)
                || !server.m_46805_(pos.m_7495_())
                || !server.m_8055_(pos).m_60795_()
                || !state.m_60710_(server, pos)
                || !server.m_6857_().m_61937_(pos)) return;

        // The fake player stands at the slime's position, so interaction checks are made for the
        // owner at that spot.
        FakePlayer player = FakePlayerFactory.get(
                server,
                new com.mojang.authlib.GameProfile(this.m_21805_(), "SlimeTrailWorker"));
        player.m_20219_(this.m_20182_());
        // If that player may not act at pos, this stops quietly without setting a cooldown.
        if (!server.m_7966_(player, pos)) return;
        // The snapshot is taken before the block is set so that a vetoed placement can be rolled
        // back.
        BlockSnapshot snapshot = BlockSnapshot.create(server.m_46472_(), server, pos);
        if (!server.m_7731_(pos, state, 3)) return;
        // The block is set first and the place event fired afterwards. If the event cancels, or
        // the slime's state changed in between, the old block is restored and placement waits 20
        // ticks.
        if (ForgeEventFactory.onBlockPlace(player, snapshot, net.minecraft.core.Direction.UP)
                || this.m_21827_()
                || !this.m_21824_()
                || !this.m_6084_()
                || this.m_213877_()
                || !this.canManage(player)) {
            snapshot.restore(true, false);
            this.trailCooldown = 20;
            return;
        }

        // Stamina cost and cooldown apply only if the trail block is really there after the event.
        if (server.m_8055_(pos).m_60713_(ModBlocks.SLIME_TRAIL.get())) {
            this.spendStamina(1.0F);
            this.recordCompletedWork();
            this.recoveryDelay = 20;
            // The cooldown is 10 divided by work speed, rounded up, with a minimum of 1. Speed 1.0
            // gives 10 ticks, 2.5 gives 4, and any speed of 10 or more gives 1.
            this.trailCooldown = Math.max(1, (int) Math.ceil(10.0 / SlimeStat.WORK_SPEED.value(this)));
        }
    }

    @Override
    public ItemStack m_142340_() {
        return new ItemStack(ModItems.SOGGY_SLIME.get());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SoggyTrailCooldown", this.trailCooldown);
        tag.m_128405_("SoggyRecoveryDelay", this.recoveryDelay);
        tag.m_128379_("SoggyRoaming", this.isRoaming());
        // Home is written as a packed long only while roaming. isRoaming, not the raw field,
        // decides both entries.
        if (this.isRoaming()) tag.m_128356_("SoggyRoamHome", this.getRoamHome().m_121878_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without the trail-cooldown key puts the slime back to waiting before the fields
        // are read.
        if (!tag.m_128441_("SoggyTrailCooldown")) this.setWaiting(true);
        // Stored counters are clamped, the cooldown to 0..100 and the recovery delay to 0..20.
        // Missing keys read as 0.
        this.trailCooldown = Math.max(0, Math.min(100, tag.m_128451_("SoggyTrailCooldown")));
        this.recoveryDelay = Math.max(0, Math.min(20, tag.m_128451_("SoggyRecoveryDelay")));
        this.roaming = tag.m_128471_("SoggyRoaming") && !this.m_21827_();
        // A roaming slime saved without a home keeps roamHome null, and RoamGoal anchors it on its
        // next attempt.
        this.roamHome = this.roaming && tag.m_128441_("SoggyRoamHome")
                ? BlockPos.m_122022_(tag.m_128454_("SoggyRoamHome"))
                : null;
    }

    /**
     * Holds the move and look controls while roaming. Whenever navigation is idle and the slime is
     * grounded or in water, it waits 20 to 40 ticks, then tries to start a path to a nearby spot,
     * steering back toward home once beyond detection range.
     */
    private final class RoamGoal extends Goal {
        private int pause;

        RoamGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return SoggySlime.this.isRoaming()
                    && SoggySlime.this.m_21824_()
                    && SoggySlime.this.m_21805_() != null;
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8056_() {
            this.pause = 0;
        }

        @Override
        public void m_8041_() {
            // Stopping the goal halts whatever path navigation is following.
            SoggySlime.this.m_21573_().m_26573_();
        }

        @Override
        @SuppressWarnings("java:S3776")
        public void m_8037_() {
            if (!this.m_8036_()) {
                this.m_8041_();
                return;
            }
            // Nothing is tried while a path is still being followed, or while the slime is
            // airborne outside water.
            if (!SoggySlime.this.m_21573_().m_26571_()
                    || !SoggySlime.this.m_20096_() && !SoggySlime.this.m_20069_()) return;
            if (this.pause-- > 0) return;
            if (!(SoggySlime.this.m_9236_() instanceof ServerLevel server)) return;
            // Each attempt round is followed by a fresh pause of 20 to 40 ticks, whether or not a
            // path is found.
            this.pause = 20 + SoggySlime.this.f_19796_.m_188503_(21);
            if (SoggySlime.this.roamHome == null) {
                SoggySlime.this.roamHome = SoggySlime.this.m_20183_();
            }
            double range = SlimeStat.DETECTION_RANGE.value(SoggySlime.this);
            for (int attempt = 0; attempt < 16; attempt++) {
                int x = SoggySlime.this.f_19796_.m_188503_(17) - 8;
                int z = SoggySlime.this.f_19796_.m_188503_(17) - 8;
                double fromHome = SoggySlime.this.getRoamHome().m_123331_(SoggySlime.this.m_20183_());
                // Beyond range, the random offset is replaced by a 5-block step toward home, and
                // only its x and z are used. For example, with home due east at the same height,
                // x=5 and z=0.
                if (fromHome > range * range) {
                    Vec3 step = Vec3.m_82512_(SoggySlime.this.getRoamHome())
                            .m_82546_(SoggySlime.this.m_20182_())
                            .m_82541_()
                            .m_82490_(5.0);
                    x = (int) Math.round(step.f_82479_);
                    z = (int) Math.round(step.f_82481_);
                }
                // Each offset is tried from 3 blocks up down to 3 below, and the first one that
                // starts a path ends the search.
                for (int oy = 3; oy >= -3; oy--) {
                    BlockPos target = SoggySlime.this.m_20183_().m_7918_(x, oy, z);
                    // A target outside range is allowed only if it lies no farther from home than
                    // the slime does now. Targets that are unloaded, over an unloaded block, or
                    // outside the border are skipped.
                    if (target.m_123331_(SoggySlime.this.getRoamHome()) > range * range
                            && target.m_123331_(SoggySlime.this.getRoamHome())
                                    >= SoggySlime.this.m_20183_().m_123331_(SoggySlime.this.getRoamHome())
                            || !server.m_46805_(target)
                            || !server.m_46805_(target.m_7495_())
                            || !server.m_6857_().m_61937_(target)) continue;
                    VoxelShape shape = server.m_8055_(target).m_60812_(server, target);
                    // Collision up to 0.5 high counts as a floor to stand on, and anything taller
                    // rejects the target.
                    double supportHeight = shape.m_83281_() ? 0.0 : shape.m_83297_(Direction.Axis.Y);
                    if (supportHeight > 0.5) continue;
                    // Widths below 1 centre the box on the block with offset 0.5. A width of 2.04
                    // gives floor(3.04) * 0.5 = 1.5.
                    double axisOffset = Math.floor(SoggySlime.this.m_20205_() + 1.0F) * 0.5;
                    Vec3 stand = Vec3.m_82528_(target).m_82520_(axisOffset, supportHeight, axisOffset);
                    AABB box = SoggySlime.this.m_20191_().m_82383_(stand.m_82546_(SoggySlime.this.m_20182_()));
                    // The moved bounding box must be free of collisions, and the same box 0.05
                    // lower must touch a block, so the slime would be standing on support.
                    if (!server.m_45756_(SoggySlime.this, box)
                            || !server.m_186434_(
                                            SoggySlime.this,
                                            box.m_82386_(0.0, -0.05, 0.0))
                                    .iterator()
                                    .hasNext()) continue;
                    // Only a path that reaches the target exactly and that navigation accepts at
                    // speed 1.0 ends the search; otherwise the search continues.
                    Path path = SoggySlime.this.m_21573_().m_7864_(target, 0);
                    if (path != null
                            && path.m_77403_()
                            && SoggySlime.this.m_21573_().m_26536_(path, 1.0)) return;
                }
            }
        }
    }

    /**
     * While roaming, m_26569_ stops navigation instead of running the inherited behaviour,
     * unloaded targets get no path, and a search runs only when every chunk in the padded area is
     * loaded. Otherwise it defers to WorkNavigation.
     */
    private static final class RoamNavigation extends WorkNavigation {
        /**
         * Keeps the finder built by m_5532_ so that the roaming search can call it directly.
         */
        private PathFinder loadedFinder;

        RoamNavigation(SoggySlime slime, Level level) {
            super(slime, level);
        }

        @Override
        public void m_26569_() {
            if (((SoggySlime) this.f_26494_).isRoaming()) this.m_26573_();
            else super.m_26569_();
        }

        @Override
        public Path m_7864_(BlockPos target, int accuracy) {
            return ((SoggySlime) this.f_26494_).isRoaming() && !this.f_26495_.m_46805_(target)
                    ? null
                    : super.m_7864_(target, accuracy);
        }

        @Override
        protected PathFinder m_5532_(int maxNodes) {
            this.loadedFinder = super.m_5532_(maxNodes);
            return this.loadedFinder;
        }

        @Override
        protected Path m_148222_(Set<BlockPos> targets, int reach, boolean long2D, int maxLoops, float speed) {
            if (!((SoggySlime) this.f_26494_).isRoaming()) {
                return super.m_148222_(targets, reach, long2D, maxLoops, speed);
            }
            // No search runs with an empty target set, when m_7632_ is false, or while m_20159_
            // holds.
            if (targets.isEmpty() || !this.m_7632_() || this.f_26494_.m_20159_()) return null;
            int minX = this.f_26494_.m_146903_();
            int maxX = minX;
            int minZ = this.f_26494_.m_146907_();
            int maxZ = minZ;
            for (BlockPos target : targets) {
                minX = Math.min(minX, target.m_123341_());
                maxX = Math.max(maxX, target.m_123341_());
                minZ = Math.min(minZ, target.m_123343_());
                maxZ = Math.max(maxZ, target.m_123343_());
            }
            // The search area spans the slime and all targets, padded 2 blocks horizontally, and
            // reaches 8 blocks above and below the slime's block Y.
            minX -= 2;
            minZ -= 2;
            maxX += 2;
            maxZ += 2;
            for (int chunkX = minX >> 4; chunkX <= maxX >> 4; chunkX++) {
                for (int chunkZ = minZ >> 4; chunkZ <= maxZ >> 4; chunkZ++) {
                    // Any unloaded chunk aborts the search. For example, x from -3 to 17 covers
                    // chunks -1 through 1.
                    if (!this.f_26495_.m_7232_(chunkX, chunkZ)) return null;
                }
            }
            PathNavigationRegion range = new PathNavigationRegion(
                    this.f_26495_,
                    new BlockPos(minX, this.f_26494_.m_146904_() - 8, minZ),
                    new BlockPos(maxX, this.f_26494_.m_146904_() + 8, maxZ));
            // The value passed in as speed is raised to at least 16 for this search.
            return this.loadedFinder.m_77427_(range, this.f_26494_, targets, Math.max(16.0F, speed), maxLoops, 1.0F);
        }
    }
}
