/*
 * Runs a server-side boss mob that is bound to an AssemblySites site. On each server AI tick it
 * checks that binding, refreshes the boss bar and the synced cohesion and exposure state, and
 * retargets every 20 ticks. It then either advances the current attack pattern or strafes toward
 * its target and picks a new one. Patterns form a state machine held in synced entity data
 * (ordinal, countdown, aim block, direction, sweep side), so clients can read the telegraphs
 * through the public footprint and progress methods. Movement and knockback only go where safeStep
 * accepts the spot, and splitting, rallying, damage and death all pass through the site's mass and
 * cohesion bookkeeping.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.config.SlimicConfig;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.world.AssemblySites;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.event.ForgeEventFactory;

import org.joml.Vector3f;

public final class AimlessColony extends Monster {
    /**
     * Blocks moved per tick during DASHING; over its 12 ticks a full dash covers 0.65 × 12 = 7.8
     * blocks.
     */
    public static final double DASH_SPEED = 0.65;
    public static final double SWEEP_RADIUS = 8.0;

    /**
     * The ordinal is what PATTERN and RECOVERY_MOTION sync, and warning is the tick count loaded
     * into TIMER when a pattern starts. IDLE must stay ordinal 0, because the data defaults and
     * the load path write 0. DASHING, SWEEPING and RECOVERY are entered from patternStep, never
     * chosen as attacks.
     */
    public enum Pattern {
        IDLE(0), DASH(20), SLAM(24), PULL(24), SPLIT(20), RALLY(50), DASHING(12), RING(30), CROSS(32), SWEEP(32),
        ERUPTION(40), SWEEPING(10), RECOVERY(12);
        public final int warning;
        Pattern(int warning) {
            this.warning = warning;
        }
    }

    /**
     * The sweep covers ±70° around dashDirection, a 140° arc.
     */
    public static final double SWEEP_HALF_ANGLE = Math.toRadians(70.0);
    public static final double SWEEP_VERTICAL_REACH = 2.5;
    /**
     * Five circles of radius 1.6, the outer centres 3.5 blocks from the origin, so fixedStrike
     * queries 3.5 + 1.6 = 5.1 blocks out.
     */
    public static final double ERUPTION_RADIUS = 1.6;
    public static final double ERUPTION_SPACING = 3.5;
    public static final double ERUPTION_VERTICAL_REACH = 2.5;

    /**
     * Ordinal of the active Pattern, read back through pattern().
     */
    private static final EntityDataAccessor<Integer> PATTERN = SynchedEntityData.m_135353_(AimlessColony.class, EntityDataSerializers.f_135028_);
    /**
     * Ticks left in the current pattern; patternStep lowers it once per tick and acts when it
     * reaches 0.
     */
    private static final EntityDataAccessor<Integer> TIMER = SynchedEntityData.m_135353_(AimlessColony.class, EntityDataSerializers.f_135028_);
    /**
     * Client copy of the site's remaining cohesion, refreshed every server AI tick.
     */
    private static final EntityDataAccessor<Integer> COHESION = SynchedEntityData.m_135353_(AimlessColony.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> EXPOSED = SynchedEntityData.m_135353_(AimlessColony.class, EntityDataSerializers.f_135035_);
    /**
     * Block that attacks are anchored on: the target's block when a pattern begins, or the boss's
     * own block for SWEEP.
     */
    private static final EntityDataAccessor<BlockPos> AIM = SynchedEntityData.m_135353_(AimlessColony.class, EntityDataSerializers.f_135038_);
    /**
     * Flat unit direction shared by the dash, the sweep arc and the eruption layout.
     */
    private static final EntityDataAccessor<Vector3f> DASH_DIRECTION =
            SynchedEntityData.m_135353_(AimlessColony.class, EntityDataSerializers.f_268676_);
    private static final EntityDataAccessor<Integer> SWEEP_SIGN =
            SynchedEntityData.m_135353_(AimlessColony.class, EntityDataSerializers.f_135028_);
    /**
     * Ordinal of the moving phase (DASHING or SWEEPING) that led into the current RECOVERY.
     */
    private static final EntityDataAccessor<Integer> RECOVERY_MOTION =
            SynchedEntityData.m_135353_(AimlessColony.class, EntityDataSerializers.f_135028_);

    private final ServerBossEvent bossBar = new ServerBossEvent(
            this.m_5446_(),
            BossEvent.BossBarColor.GREEN,
            BossEvent.BossBarOverlay.PROGRESS);
    /**
     * Null until the first server AI tick registers a site; site() and the active check depend on
     * it together with encounter.
     */
    private UUID siteId;
    private UUID encounter;
    /**
     * Ticks before the next pattern is chosen; it counts down only while idle with a usable
     * target.
     */
    private int actionDelay = 60;
    /**
     * SPLIT and RALLY cooldowns; they tick down every server AI tick and are reset to 300 after
     * use.
     */
    private int splitDelay = 60;
    private int rallyDelay = 300;
    /**
     * When exposureDelay is 0 and cohesion is at most 40, exposedTicks becomes 100 and
     * exposureDelay 500. This gives at most 100 exposed ticks in every 500.
     */
    private int exposureDelay;
    private int exposedTicks;
    /**
     * Wraps through 0 to 5 each time a pattern is picked, and persists through save and load.
     */
    private int attackCycle;
    /**
     * Pattern to start once the current one resolves; it is cleared whether or not it starts.
     */
    private Pattern followUp = Pattern.IDLE;
    /**
     * Latest begun pattern other than IDLE and DASHING; chooseAttack, RALLY and SPLIT all refuse
     * to repeat it.
     */
    private Pattern lastAttack = Pattern.IDLE;
    private int movementTicks;
    private int flankDirection = 1;
    /**
     * While true, m_8024_ drops the target and begins no new pattern, and no follow-up starts.
     */
    private boolean returningHome;
    // Entities already damaged by the current attack pattern.
    private final Set<UUID> hit = new HashSet<>();

    /**
     * Config values replace the createAttributes defaults for max health, armor and attack damage.
     * Health is then set to the new maximum, so the boss starts full even when the configured
     * maximum is not 320.
     */
    public AimlessColony(EntityType<? extends AimlessColony> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_274367_(1.0F);
        this.f_21364_ = 0;
        this.m_21051_(Attributes.f_22276_).m_22100_(SlimicConfig.COLONY_HEALTH.get());
        this.m_21051_(Attributes.f_22284_).m_22100_(SlimicConfig.COLONY_ARMOR.get());
        this.m_21051_(Attributes.f_22281_).m_22100_(SlimicConfig.COLONY_DAMAGE.get());
        this.m_21153_(this.m_21233_());
    }

    /**
     * The constructor overrides the first three values from config; the 0.17 movement speed sets
     * the step length in moveBetweenAttacks.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 320.0).m_22268_(Attributes.f_22284_, 6.0).m_22268_(Attributes.f_22281_, 8.0)
                .m_22268_(Attributes.f_22279_, 0.17).m_22268_(Attributes.f_22278_, 0.85)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    /**
     * m_7378_ resets the combat keys to these same values, except AIM. COHESION shows 100 until
     * the first server tick copies the site's figure.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(SWEEP_SIGN, 1);
        this.f_19804_.m_135372_(RECOVERY_MOTION, 0);
        this.f_19804_.m_135372_(PATTERN, 0);
        this.f_19804_.m_135372_(TIMER, 0);
        this.f_19804_.m_135372_(COHESION, 100);
        this.f_19804_.m_135372_(EXPOSED, false);
        this.f_19804_.m_135372_(AIM, BlockPos.f_121853_);
        this.f_19804_.m_135372_(DASH_DIRECTION, new Vector3f(0, 0, 1));
    }

    /**
     * Only a FloatGoal is registered; walking, facing and attacking are all steered by hand from
     * m_8024_.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
    }

    /**
     * floorMod keeps a bad synced value in range: with 13 constants, 13 reads as IDLE and -1 as
     * RECOVERY.
     */
    public Pattern pattern() { return Pattern.values()[Math.floorMod(f_19804_.m_135370_(PATTERN), Pattern.values().length)]; }
    public int patternTicks() { return f_19804_.m_135370_(TIMER); }
    public int cohesion() { return f_19804_.m_135370_(COHESION); }
    public boolean exposed() { return f_19804_.m_135370_(EXPOSED); }
    public BlockPos aim() { return f_19804_.m_135370_(AIM); }
    /**
     * Drops any vertical part and renormalises, so callers always get a flat vector.
     */
    public Vec3 dashDirection() { Vector3f v = f_19804_.m_135370_(DASH_DIRECTION); return new Vec3(v.x(), 0, v.z()).m_82541_(); }
    public double dashHalfWidth() { return m_20205_() * 0.5; }
    /**
     * During the DASH warning this reports the full 0.65 × 12 = 7.8 blocks. During DASHING it
     * reports ticks left × 0.65, so TIMER 4 gives 2.6. In any other pattern it is 0.
     */
    public double dashRemainingDistance() {
        return DASH_SPEED * (pattern() == Pattern.DASH ? Pattern.DASHING.warning : pattern() == Pattern.DASHING ? patternTicks() : 0);
    }
    /**
     * Every non-negative value, including 0, reads as +1.
     */
    public int sweepSign() { return f_19804_.m_135370_(SWEEP_SIGN) < 0 ? -1 : 1; }
    public Pattern recoveryMotion() { return Pattern.values()[Math.floorMod(f_19804_.m_135370_(RECOVERY_MOTION), Pattern.values().length)]; }
    /**
     * begin calls this after writing the new pattern and zeroes horizontal motion when it returns
     * true.
     */
    public boolean facingAttack() {
        return switch (pattern()) { case DASH, DASHING, SWEEP, SWEEPING, RECOVERY -> true; default -> false; };
    }
    /**
     * Progress is clamped to 0..1 and mapped linearly onto the arc. 0 gives -70°, 0.5 gives 0°
     * (straight along dashDirection) and 1 gives +70°, mirrored when sweepSign is -1.
     */
    public double sweepAngle(double progress) {
        return sweepSign() * SWEEP_HALF_ANGLE * (2 * Mth.m_14008_(progress, 0.0, 1.0) - 1);
    }
    /**
     * partial interpolates between ticks: TIMER 5 with partial 0.5 gives 1 - 4.5/10 = 0.55.
     */
    public double sweepProgress(float partial) {
        return pattern() == Pattern.SWEEPING
                ? Mth.m_14036_(1.0F - (patternTicks() - partial) / Pattern.SWEEPING.warning, 0.0F, 1.0F)
                : 0;
    }
    /**
     * Corridor test: a rectangle along dashDirection from start to end, padded by the half-width
     * at both ends and on both sides; Y is ignored.
     */
    private boolean inDashFootprint(Vec3 point, Vec3 start, Vec3 end) {
        Vec3 relative = point.m_82546_(start);
        Vec3 forward = dashDirection();
        // along is the dot product (distance ahead of start); across is the 2D cross product
        // (signed sideways offset).
        double along = relative.f_82479_ * forward.f_82479_ + relative.f_82481_ * forward.f_82481_;
        double across = relative.f_82479_ * forward.f_82481_ - relative.f_82481_ * forward.f_82479_;
        // Distance actually travelled along the dash, which is shorter than 0.65 when the move was
        // blocked. With half-width 1 and a full step, along must lie within [-1, 1.65].
        double length = end.m_82546_(start).m_82526_(forward);
        return along >= -dashHalfWidth() && along <= length + dashHalfWidth()
                && Math.abs(across) <= dashHalfWidth();
    }
    public Vec3 attackOrigin() { return Vec3.m_82539_(aim()); }
    /**
     * The point must be within 2.5 blocks vertically and 8 horizontally, and within 70° of
     * dashDirection, tested as dot ≥ horizontal × cos 70°. A point 5 blocks straight to the side
     * has dot 0 against 5 × 0.342 ≈ 1.71, so it is outside.
     */
    public boolean inSweepFootprint(Vec3 point) {
        Vec3 relative = point.m_82546_(attackOrigin());
        double horizontal = Math.sqrt(relative.f_82479_ * relative.f_82479_ + relative.f_82481_ * relative.f_82481_);
        return Math.abs(relative.f_82480_) <= SWEEP_VERTICAL_REACH
                && horizontal <= SWEEP_RADIUS
                && relative.m_82526_(dashDirection()) >= horizontal * Math.cos(SWEEP_HALF_ANGLE);
    }
    /**
     * Plus-shaped layout: the origin, then points 3.5 blocks ahead, behind and to either side.
     * side is forward turned 90° in the horizontal plane.
     */
    public List<Vec3> eruptionCenters() {
        Vec3 origin = attackOrigin();
        Vec3 forward = dashDirection().m_82490_(ERUPTION_SPACING);
        Vec3 side = new Vec3(-forward.f_82481_, 0, forward.f_82479_);
        return List.of(origin, origin.m_82549_(forward), origin.m_82546_(forward), origin.m_82549_(side), origin.m_82546_(side));
    }
    /**
     * Height is compared with the origin only. The point must then lie within 1.6 blocks
     * horizontally of any centre, compared squared (2.56).
     */
    public boolean inEruptionFootprint(Vec3 point) {
        if (Math.abs(point.f_82480_ - attackOrigin().f_82480_) > ERUPTION_VERTICAL_REACH) return false;
        for (Vec3 center : eruptionCenters()) {
            double x = point.f_82479_ - center.f_82479_;
            double z = point.f_82481_ - center.f_82481_;
            if (x * x + z * z <= ERUPTION_RADIUS * ERUPTION_RADIUS) return true;
        }
        return false;
    }
    public UUID siteId() { return siteId; }
    public UUID encounterId() { return encounter; }
    /**
     * The thresholds are strict: at 320 max health, 224 (exactly 70%) is already phase 2 and 112
     * (35%) is phase 3.
     */
    public int phase() { return m_21223_() > m_21233_() * 0.7 ? 1 : m_21223_() > m_21233_() * 0.35 ? 2 : 3; }
    public void bind(AssemblySites.Site site) { siteId = site.id; encounter = site.encounter; }
    /**
     * Null on the client or before binding; otherwise whatever the site store finds for the id,
     * which may itself be null.
     */
    public AssemblySites.Site site() {
        return m_9236_() instanceof ServerLevel server && siteId != null
                ? AssemblySites.get(server).find(siteId) : null;
    }
    /**
     * Dead or spectating entities and allies in either direction are refused. A player passes
     * unless m_7500_ holds; any other entity must be a CombatSlime meeting both checks on the last
     * line. Targeting and every strike use this filter.
     */
    public boolean validTarget(LivingEntity target) {
        if (!target.m_6084_() || target.m_5833_()) return false;
        if (m_7307_(target) || target.m_7307_(this)) return false;
        if (target instanceof Player player) return !player.m_7500_();
        return target instanceof CombatSlime slime && slime.m_21824_() && slime.m_21805_() != null;
    }
    @Override public boolean m_6779_(LivingEntity target) {
        return validTarget(target) && super.m_6779_(target);
    }
    /**
     * Returning false for every distance keeps the boss from despawning when it is far from
     * players.
     */
    @Override public boolean m_6785_(double distance) { return false; }
    @Override protected void m_6668_(DamageSource source) {}
    /**
     * Keeps the boss bar audience in step with the players tracking the entity.
     */
    @Override public void m_6457_(ServerPlayer player) { super.m_6457_(player); bossBar.m_6543_(player); }
    @Override public void m_6452_(ServerPlayer player) { super.m_6452_(player); bossBar.m_6539_(player); }
    /**
     * A target is usable only in the same level, still valid, and within 36 blocks (1296 = 36²).
     */
    private boolean canUseAttackTarget() {
        LivingEntity target = m_5448_();
        return target != null && target.m_9236_() == m_9236_() && validTarget(target)
                && m_20280_(target) <= 1296.0;
    }

    /**
     * Stops navigation and clears hit, so entities struck by the previous pattern can be struck
     * again.
     */
    private void begin(Pattern next) {
        f_19804_.m_135381_(PATTERN, next.ordinal());
        f_19804_.m_135381_(TIMER, next.warning);
        f_21344_.m_26573_();
        hit.clear();
        if (next != Pattern.IDLE && next != Pattern.DASHING) {
            lastAttack = next;
        }
        // With no target, the previous AIM is kept.
        if (m_5448_() != null) {
            f_19804_.m_135381_(AIM, m_5448_().m_20183_());
        }
        // The direction points from the boss to the aim block, flattened. When the two are within
        // 0.1 blocks horizontally (length² below 0.01), it falls back to +Z instead of normalising
        // a near-zero vector.
        if (next == Pattern.DASH || next == Pattern.DASHING || next == Pattern.SWEEP || next == Pattern.ERUPTION) {
            Vec3 toward = Vec3.m_82512_(aim()).m_82546_(m_20182_()).m_82542_(1, 0, 1);
            toward = toward.m_82556_() < 0.01 ? new Vec3(0, 0, 1) : toward.m_82541_();
            f_19804_.m_135381_(DASH_DIRECTION, toward.m_252839_());
        }
        // The direction was already taken toward the target; AIM then moves to the boss's own
        // block so the arc is centred on it, and a random side is picked.
        if (next == Pattern.SWEEP) {
            f_19804_.m_135381_(AIM, m_20183_());
            f_19804_.m_135381_(SWEEP_SIGN, f_19796_.m_188499_() ? 1 : -1);
        }
        if (facingAttack()) {
            m_20334_(0.0, m_20184_().f_82480_, 0.0);
        }
        m_5496_(
                next == Pattern.RALLY ? SoundEvents.f_11739_
                        : SoundEvents.f_12388_,
                1.5F,
                next == Pattern.RALLY ? 0.65F : 0.8F);
        // Each player within 48 blocks (2304 = 48²) gets an action-bar message keyed by the
        // pattern name, for example message.slimic.colony_sweep.
        if (m_9236_() instanceof ServerLevel server) {
            for (ServerPlayer player : server.m_6907_()) {
                if (player.m_20280_(this) <= 2304.0) {
                    player.m_5661_(Component.m_237115_("message.slimic.colony_" + next.name().toLowerCase(Locale.ROOT)), true);
                }
            }
        }
    }

    /**
     * Order each tick: site binding and validation, bar and synced state, a once-a-second save and
     * retarget, cooldowns, then either the active pattern or movement plus pattern choice.
     */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (!(m_9236_() instanceof ServerLevel server)) return;
        // First tick: a site is registered at the current block and woken. Any failure removes the
        // boss instead of leaving it unbound.
        if (siteId == null) {
            AssemblySites sites = AssemblySites.get(server);
            AssemblySites.Site site = sites.register(server, m_20183_());
            if (site == null || !sites.awaken(server, site)) { m_146870_(); return; }
            site.state = AssemblySites.State.ACTIVE;
            site.boss = m_20148_();
            bind(site);
            site.body = m_20240_(new CompoundTag());
            // If the site store fails to flush the new active state and body snapshot, the boss
            // discards itself.
            if (!sites.flush(server)) {
                m_146870_();
                return;
            }
            // Binding again re-reads the id and encounter from the site as they stand after the
            // flush.
            bind(site);
        }
        AssemblySites.Site site = site();
        // A boss whose site is missing, or for which site.active fails, removes itself.
        if (site == null || !site.active(encounter, m_20148_())) { m_146870_(); return; }
        bossBar.m_6456_(m_5446_());
        bossBar.m_142711_(m_21223_() / m_21233_());
        f_19804_.m_135381_(COHESION, site.cohesion.remaining());
        if (exposedTicks > 0) exposedTicks--;
        if (exposureDelay > 0) exposureDelay--;
        if (site.cohesion.remaining() <= 40
                && exposureDelay == 0) {
            exposedTicks = 100;
            exposureDelay = 500;
        }
        f_19804_.m_135381_(EXPOSED, exposedTicks > 0);
        // Every 20 ticks a fresh body snapshot is stored and presence is checked. Once site.absent
        // reaches 1200, a successful reset removes the boss.
        if (f_19797_ % 20 == 0) {
            site.body = m_20240_(new CompoundTag());
            AssemblySites.get(server).m_77762_();
            AssemblySites.get(server).presence(server, site);
            if (site.absent >= 1200
                    && AssemblySites.get(server).reset(server, site)) {
                m_146870_();
                return;
            }
            // Beyond 44 blocks from the anchor (1936 = 44²) the target is dropped. Otherwise the
            // nearest valid entity within a 36-block cube becomes the target, or none.
            if (m_20183_().m_123331_(site.anchor) > 1936.0) {
                m_6710_(null);
            } else {
                LivingEntity nearest = server.m_6443_(LivingEntity.class,
                        m_20191_().m_82400_(36.0),
                        this::validTarget).stream()
                        .min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
                m_6710_(nearest);
            }
        }
        // These cooldowns keep counting during patterns, unlike actionDelay.
        if (splitDelay > 0) splitDelay--;
        if (rallyDelay > 0) rallyDelay--;
        // An active pattern takes the whole tick: there is no movement and no new choice until it
        // returns to IDLE.
        if (pattern() != Pattern.IDLE) {
            patternStep(server, site);
            return;
        }
        moveBetweenAttacks(site);
        if (returningHome || !canUseAttackTarget()) {
            m_6710_(null);
            return;
        }
        if (--actionDelay > 0) return;
        // RALLY comes first: fragments must exist, its cooldown must be done, it must not be the
        // last pattern, and the boss must be in phase 2+ or below 90% health. SPLIT comes next
        // when its cooldown is done, free() reports at least 12 and fragments are under the
        // configured cap. Otherwise a regular attack is chosen.
        if (site.cohesion.count() > 0 && rallyDelay == 0 && lastAttack != Pattern.RALLY
                && (phase() >= 2 || m_21223_() < m_21233_() * 0.9)) {
            begin(Pattern.RALLY);
            rallyDelay = 300;
        } else if (splitDelay == 0 && lastAttack != Pattern.SPLIT && site.cohesion.free() >= 12
                && site.cohesion.count() < SlimicConfig.COLONY_FRAGMENTS.get()) {
            begin(Pattern.SPLIT);
            splitDelay = 300;
        } else {
            begin(chooseAttack());
        }
        // pattern() already reflects the begin above. A DASH in phase 2 or 3 queues RING, a PULL
        // in phase 3 queues CROSS, and anything else queues nothing.
        followUp = phase() >= 2 && pattern() == Pattern.DASH ? Pattern.RING
                : phase() == 3 && pattern() == Pattern.PULL ? Pattern.CROSS : Pattern.IDLE;
        attackCycle = (attackCycle + 1) % 6;
        // This delay only starts counting once the pattern returns to IDLE.
        actionDelay = phase() == 3 ? 55 : 85;
    }

    /**
     * Needs a target, which m_8024_ checks first. Distances are squared: 49, 81 and 100 mean 7, 9
     * and 10 blocks, and repeated entries weight the draw. Each base list holds two distinct
     * patterns, so removing lastAttack never empties it. For example, phase 1 at 5 blocks after a
     * SWEEP leaves only SLAM.
     */
    private Pattern chooseAttack() {
        double distance = m_20280_(m_5448_());
        List<Pattern> choices = new ArrayList<>();
        if (distance < 49.0) {
            choices.addAll(List.of(Pattern.SLAM, Pattern.SWEEP, Pattern.SWEEP));
        } else if (distance < 100.0) {
            choices.addAll(List.of(Pattern.DASH, Pattern.SWEEP, Pattern.ERUPTION));
        } else {
            choices.addAll(List.of(Pattern.DASH, Pattern.ERUPTION, Pattern.ERUPTION));
        }
        if (phase() >= 2) {
            choices.add(Pattern.ERUPTION);
            if (distance < 100.0) choices.add(Pattern.RING);
        }
        if (phase() == 3) {
            choices.add(Pattern.CROSS);
            if (distance < 81.0) choices.add(Pattern.PULL);
        }
        choices.removeIf(choice -> choice == lastAttack);
        return choices.get(f_19796_.m_188503_(choices.size()));
    }
    /**
     * Steers by setting velocity directly, with navigation stopped so it cannot fight the
     * steering.
     */
    private void moveBetweenAttacks(AssemblySites.Site site) {
        f_21344_.m_26573_();
        Vec3 home = Vec3.m_82539_(site.anchor);
        double homeDistance = m_20182_().m_82557_(home);
        // Hysteresis: start returning beyond 38 blocks, stop once within 8.
        returningHome = homeDistance > (returningHome ? 64 : 1444);
        if (!returningHome && !canUseAttackTarget()) {
            m_20334_(0.0, m_20184_().f_82480_, 0.0);
            return;
        }
        Vec3 toward = (returningHome ? home : m_5448_().m_20182_()).m_82546_(m_20182_()).m_82542_(1, 0, 1);
        if (toward.m_82556_() < 0.01) {
            m_20334_(0.0, m_20184_().f_82480_, 0.0);
            return;
        }
        // Every 24 to 48 ticks the flank side is re-rolled, so the strafe changes direction.
        if (--movementTicks <= 0) {
            movementTicks = 24 + f_19796_.m_188503_(25);
            flankDirection = f_19796_.m_188499_() ? 1 : -1;
        }
        double distance = toward.m_82553_();
        Vec3 forward = toward.m_82541_();
        Vec3 side = new Vec3(-forward.f_82481_, 0, forward.f_82479_).m_82490_(flankDirection);
        // Beyond 10 blocks, or when returning, it heads straight in; under 4 blocks it backs off;
        // in between it creeps forward. At 6 blocks the desired vector is 0.2 forward plus 0.65
        // sideways before normalising, so the boss mostly circles.
        double approach = returningHome || distance > 10 ? 1 : distance < 4 ? -0.55 : 0.2;
        Vec3 desired = forward.m_82490_(approach)
                .m_82549_(side.m_82490_(returningHome ? 0 : 0.65))
                .m_82541_();
        // With the default 0.17 speed, each step is 0.136 blocks.
        double speed = m_21133_(Attributes.f_22279_) * 0.8;
        // Tries the ideal heading, then 45° and 90° off it to either side, and takes the first
        // step that passes. A step is skipped if it ends beyond 44 blocks from home without
        // getting nearer, or if safeStep rejects it.
        for (double rotation : new double[] {0, Math.PI / 4, -Math.PI / 4, Math.PI / 2, -Math.PI / 2}) {
            Vec3 step = desired.m_82524_((float) rotation).m_82490_(speed);
            Vec3 next = m_20182_().m_82549_(step);
            if (next.m_82557_(home) > 1936.0 &&
                    next.m_82557_(home) >= m_20182_().m_82557_(home) || !safeStep(next)) continue;
            m_20334_(step.f_82479_, m_20184_().f_82480_, step.f_82481_);
            if (canUseAttackTarget()) {
                m_21563_().m_24960_(m_5448_(), 25, 25);
            }
            return;
        }
        m_20334_(0.0, m_20184_().f_82480_, 0.0);
    }
    private void patternStep(ServerLevel server, AssemblySites.Site site) {
        Pattern active = pattern();
        int remaining = patternTicks();
        // TIMER is lowered first; remaining keeps the value from before this tick.
        f_19804_.m_135381_(TIMER, Math.max(0, remaining - 1));
        f_21344_.m_26573_();
        // Moves one step only if the destination is safe and inside the 44-block leash; otherwise
        // TIMER is zeroed to end the dash this tick. The strike then tests the path actually
        // travelled.
        if (active == Pattern.DASHING) {
            Vec3 start = m_20182_();
            Vec3 step = dashDirection().m_82490_(DASH_SPEED);
            Vec3 next = start.m_82549_(step);
            if (safeStep(next) && (site == null || next.m_82557_(Vec3.m_82539_(site.anchor)) <= 1936.0))
                m_6478_(MoverType.SELF, step);
            else f_19804_.m_135381_(TIMER, 0);
            m_20334_(0.0, m_20184_().f_82480_, 0.0);
            dashStrike(start, m_20182_());
        } else if (active == Pattern.SWEEPING) {
            m_20334_(0.0, m_20184_().f_82480_, 0.0);
            sweepStrike(server, 1 - (double) remaining / Pattern.SWEEPING.warning,
                    1 - (double) patternTicks() / Pattern.SWEEPING.warning);
        } else if (active == Pattern.RECOVERY) {
            m_20334_(0.0, m_20184_().f_82480_, 0.0);
        } else {
            m_20334_(0.0, m_20184_().f_82480_, 0.0);
            // Pulls on the last 8 warning ticks, while remaining runs from 8 down to 1.
            if (active == Pattern.PULL && remaining <= 8) pull();
            if (remaining % 4 == 0) {
                server.m_8767_(
                        active == Pattern.RALLY ? ParticleTypes.f_123810_ : ParticleTypes.f_123748_,
                        m_20185_(), m_20186_() + 0.2, m_20189_(), 4, 2, 0.1, 2, 0.01);
            }
        }
        // Still counting down, so nothing resolves this tick.
        if (patternTicks() > 0) return;
        switch (active) {
            // DASH, SWEEP and the moving phases return before the follow-up check. A RING queued
            // by a dash therefore starts only after DASHING and RECOVERY have both run out.
            case DASH -> {
                f_19804_.m_135381_(PATTERN, Pattern.DASHING.ordinal());
                f_19804_.m_135381_(TIMER, Pattern.DASHING.warning);
                m_5496_(SoundEvents.f_12387_, 1.5F, 0.65F);
                return;
            }
            // Records which motion just ended, for clients reading recoveryMotion().
            case DASHING, SWEEPING -> {
                f_19804_.m_135381_(RECOVERY_MOTION, active.ordinal());
                f_19804_.m_135381_(PATTERN, Pattern.RECOVERY.ordinal());
                f_19804_.m_135381_(TIMER, Pattern.RECOVERY.warning);
                m_5496_(SoundEvents.f_12388_, 1.2F, 0.65F);
                return;
            }
            case SWEEP -> {
                f_19804_.m_135381_(PATTERN, Pattern.SWEEPING.ordinal());
                f_19804_.m_135381_(TIMER, Pattern.SWEEPING.warning);
                m_5496_(SoundEvents.f_12384_, 1.7F, 0.8F);
                return;
            }
            // SLAM hits within 5.5 blocks at full damage; PULL hits within 4 blocks at 0.8×, e.g.
            // 8 × 0.8 = 6.4 with the default attack.
            case SLAM -> strike(5.5, 1.0);
            case PULL -> strike(4.0, 0.8);
            case RING -> shapedStrike(false);
            case CROSS -> shapedStrike(true);
            case ERUPTION -> fixedStrike(server);
            case SPLIT -> split(server, site);
            case RALLY -> absorb(server, site);
            default -> {}
        }
        // A queued follow-up starts only with a usable target, while not heading home, and within
        // 38 blocks of the anchor (1444 = 38²).
        if (followUp != Pattern.IDLE && canUseAttackTarget() && !returningHome
                && (site == null || m_20182_().m_82557_(Vec3.m_82539_(site.anchor)) <= 1444.0)) {
            Pattern next = followUp;
            followUp = Pattern.IDLE;
            begin(next);
            return;
        }
        followUp = Pattern.IDLE;
        f_19804_.m_135381_(PATTERN, Pattern.IDLE.ordinal());
        f_19804_.m_135381_(TIMER, 0);
    }
    private boolean safeStep(Vec3 position) { return safeStep(this, position); }
    // True if the mover can stand at the position: loaded chunks, solid dry floor, no block, fluid or entity overlap.
    private boolean safeStep(Entity mover, Vec3 position) {
        if (!(m_9236_() instanceof ServerLevel server) || mover.m_9236_() != m_9236_()) return false;
        Vec3 delta = position.m_82546_(mover.m_20182_());
        // The box is moved to the position and shrunk by 1e-5, so a merely touching neighbour face
        // does not count as overlap.
        AABB box = mover.m_20191_().m_82383_(delta).m_82406_(1.0E-5);
        if (box.f_82289_ < m_9236_().m_141937_() || box.f_82292_ > m_9236_().m_151558_()
                || !m_9236_().m_6857_().m_61935_(box)) return false;
        LoadedBlockView blocks = new LoadedBlockView(server);
        int minX = Mth.m_14107_(box.f_82288_), maxX = Mth.m_14107_(box.f_82291_);
        int minZ = Mth.m_14107_(box.f_82290_), maxZ = Mth.m_14107_(box.f_82293_);
        int floorY = Mth.m_14107_(box.f_82289_ - 0.125);
        // Each chunk under the box plus a one-block margin must come back from LoadedBlockView. A
        // box over block x 0 to 15 checks chunk columns -1 through 1.
        for (int chunkX = (minX - 1) >> 4; chunkX <= (maxX + 1) >> 4; chunkX++) {
            for (int chunkZ = (minZ - 1) >> 4; chunkZ <= (maxZ + 1) >> 4; chunkZ++) {
                if (blocks.chunk(chunkX, chunkZ) == null) return false;
            }
        }
        // Each column is checked an eighth of a block below the feet: the block there must hold no
        // fluid and have a sturdy upward face.
        for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) {
            BlockPos ground = new BlockPos(x, floorY, z);
            if (!blocks.m_6425_(ground).m_76178_()
                    || !blocks.m_8055_(ground).m_60783_(blocks, ground, Direction.UP)) return false;
        }
        VoxelShape movingCollision = Shapes.m_83064_(box);
        CollisionContext context = CollisionContext.m_82750_(mover);
        // From the floor layer to one block above the top, with a one-block margin: any fluid
        // block whose cube touches the box, or any block collision shape overlapping it, rejects
        // the step.
        for (BlockPos near : BlockPos.m_121976_(minX - 1, floorY, minZ - 1, maxX + 1, Mth.m_14107_(box.f_82292_) + 1, maxZ + 1)) {
            if (!blocks.m_6425_(near).m_76178_() && box.m_82381_(new AABB(near))) return false;
            VoxelShape shape = blocks.m_8055_(near).m_60742_(blocks, near, context);
            if (!shape.m_83281_()) {
                VoxelShape moved = shape.m_83216_(near.m_123341_(), near.m_123342_(), near.m_123343_());
                if (Shapes.m_83157_(movingCollision, moved, BooleanOp.f_82689_)) return false;
            }
        }
        // Entity collision shapes inside the box also reject it.
        for (VoxelShape entityShape : m_9236_().m_183134_(mover, box)) {
            if (Shapes.m_83157_(movingCollision, entityShape, BooleanOp.f_82689_)) return false;
        }
        return true;
    }
    @Override
    public boolean m_142582_(Entity target) {
        // The target must be in the same level and under 128 blocks (16384 = 128²), and an
        // eye-to-eye ray against block colliders, ignoring fluids, must hit nothing.
        return target.m_9236_() == m_9236_()
                && m_20280_(target) < 16384.0
                && LoadedBlockView.clip(m_9236_(), new ClipContext(
                        m_146892_(),
                        target.m_146892_(),
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        this))
                .m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Adds 0.07 blocks per tick of horizontal motion toward the boss for valid targets within 7
     * blocks across and 2 up. An entity is skipped if out of sight, or if the point 0.35 blocks (5
     * × 0.07) further along is not a safe stand.
     */
    private void pull() {
        for (LivingEntity entity : m_9236_().m_6443_(LivingEntity.class,
                m_20191_().m_82377_(7, 2, 7), this::validTarget)) {
            if (!m_142582_(entity)) continue;
            Vec3 direction = m_20182_().m_82546_(entity.m_20182_()).m_82542_(1, 0, 1).m_82541_()
                    .m_82490_(0.07);
            if (!safeStep(entity, entity.m_20182_().m_82549_(direction.m_82490_(5)))) continue;
            entity.m_5997_(direction.f_82479_, 0, direction.f_82481_);
            entity.f_19864_ = true;
            if (entity instanceof FriendlySlime slime) slime.m_21573_().m_26573_();
        }
    }
    /**
     * The box query is narrowed to a true radius, and each entity is hit once per pattern and only
     * with line of sight. A 0.08 outward push follows only when the damage landed and a spot 0.32
     * blocks further out is safe.
     */
    private void strike(double radius, double multiplier) {
        for (LivingEntity entity : m_9236_().m_6443_(LivingEntity.class,
                m_20191_().m_82377_(radius, 1, radius), this::validTarget)) {
            if (entity.m_20280_(this) > radius * radius || hit.contains(entity.m_20148_())
                    || !m_142582_(entity)) {
                continue;
            }
            hit.add(entity.m_20148_());
            if (entity.m_6469_(m_269291_().m_269333_(this), (float) (m_21133_(Attributes.f_22281_) * multiplier))) {
                Vec3 direction = entity.m_20182_().m_82546_(m_20182_()).m_82542_(1, 0, 1).m_82541_()
                        .m_82490_(0.08);
                if (safeStep(entity, entity.m_20182_().m_82549_(direction.m_82490_(4)))) {
                    entity.m_5997_(direction.f_82479_, 0.03, direction.f_82481_);
                }
            }
        }
    }

    private void dashStrike(Vec3 start, Vec3 end) {
        // The query box joins the boss's box at the start and end of the step, widened by
        // halfWidth × (√2 − 1). On a diagonal dash the corridor's corners stick out past the
        // axis-aligned box by that much, e.g. 0.414 for a half-width of 1.
        double edgeReach = dashHalfWidth() * (Math.sqrt(2) - 1);
        AABB swept = m_20191_().m_82367_(m_20191_().m_82383_(start.m_82546_(end))).m_82377_(edgeReach, 0, edgeReach);
        for (LivingEntity entity : m_9236_().m_6443_(LivingEntity.class, swept, this::validTarget)) {
            if (!inDashFootprint(entity.m_20182_(), start, end) || hit.contains(entity.m_20148_())
                    || !m_142582_(entity)) continue;
            hit.add(entity.m_20148_());
            // Damage that does not land gives no push, but the entity stays in hit for the rest of
            // the dash.
            if (!entity.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_))) continue;
            Vec3 push = dashDirection().m_82490_(0.08);
            if (safeStep(entity, entity.m_20182_().m_82549_(push.m_82490_(4)))) {
                entity.m_5997_(push.f_82479_, 0.03, push.f_82481_);
            }
        }
    }
    private void sweepStrike(ServerLevel server, double before, double after) {
        Vec3 origin = attackOrigin();
        Vec3 direction = dashDirection();
        double beforeAngle = SWEEP_HALF_ANGLE * (2 * before - 1);
        double afterAngle = SWEEP_HALF_ANGLE * (2 * after - 1);
        for (LivingEntity entity : server.m_6443_(LivingEntity.class,
                new AABB(origin, origin).m_82377_(SWEEP_RADIUS, SWEEP_VERTICAL_REACH, SWEEP_RADIUS), this::validTarget)) {
            Vec3 relative = entity.m_20182_().m_82546_(origin);
            // angle is the signed bearing from dashDirection, multiplied by sweepSign so it grows
            // the way the sweep travels. Only entities between beforeAngle and afterAngle (with
            // 1e-6 tolerance) are hit this tick, and hit keeps an entity on a slice border from
            // being struck twice.
            double angle = sweepSign() * Math.atan2(
                    relative.f_82479_ * direction.f_82481_ - relative.f_82481_ * direction.f_82479_,
                    relative.f_82479_ * direction.f_82479_ + relative.f_82481_ * direction.f_82481_);
            if (!inSweepFootprint(entity.m_20182_()) || angle < beforeAngle - 1e-6 || angle > afterAngle + 1e-6
                    || hit.contains(entity.m_20148_()) || !m_142582_(entity)) continue;
            hit.add(entity.m_20148_());
            entity.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
        }
        // Particles trace the blade's current line at 2, 3.5, 5, 6.5 and 8 blocks, skipping points
        // that are not loaded.
        Vec3 visual = direction.m_82524_((float) sweepAngle(after));
        for (double distance = 2; distance <= SWEEP_RADIUS; distance += 1.5) {
            Vec3 point = origin.m_82549_(visual.m_82490_(distance));
            if (server.m_46805_(BlockPos.m_274446_(point))) {
                server.m_8767_(ParticleTypes.f_123753_,
                        point.f_82479_, point.f_82480_ + 0.35, point.f_82481_, 2, 0.15, 0.2, 0.15, 0.03);
            }
        }
    }
    /**
     * Resolves once at the end of the warning: one hit for each entity inside any circle, then a
     * burst at each loaded centre.
     */
    private void fixedStrike(ServerLevel server) {
        Vec3 origin = attackOrigin();
        for (LivingEntity entity : server.m_6443_(LivingEntity.class,
                new AABB(origin, origin).m_82377_(5.1, ERUPTION_VERTICAL_REACH, 5.1), this::validTarget)) {
            if (inEruptionFootprint(entity.m_20182_()) && !hit.contains(entity.m_20148_()) && m_142582_(entity)) {
                hit.add(entity.m_20148_());
                entity.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
            }
        }
        for (Vec3 center : eruptionCenters()) {
            if (!server.m_46805_(BlockPos.m_274446_(center))) continue;
            server.m_8767_(ParticleTypes.f_123753_, center.f_82479_, center.f_82480_ + 0.2, center.f_82481_,
                    18, 0.8, 0.8, 0.8, 0.08);
        }
        m_5496_(SoundEvents.f_12384_, 1.7F, 0.6F);
    }
    /**
     * RING is centred on the boss and hits from 3.5 to 8 blocks (12.25 and 64 squared), so an
     * entity 3 blocks away is spared. CROSS is centred on the aim and hits a plus shape with
     * 8-block arms 2.5 wide. An entity 5 east and 0.5 north is inside because its smaller offset,
     * 0.5, is at most 1.25.
     */
    private void shapedStrike(boolean cross) {
        Vec3 center = cross ? Vec3.m_82539_(aim()) : m_20182_();
        for (LivingEntity entity : m_9236_().m_6443_(LivingEntity.class,
                new AABB(center, center).m_82377_(8.0, 2, 8.0), this::validTarget)) {
            double x = Math.abs(entity.m_20185_() - center.f_82479_);
            double z = Math.abs(entity.m_20189_() - center.f_82481_);
            double distance = x * x + z * z;
            boolean inside = cross
                    ? x <= 8.0 && z <= 8.0
                    && Math.min(x, z) <= 1.25
                    : distance >= 12.25 && distance <= 64.0;
            if (inside && !hit.contains(entity.m_20148_()) && m_142582_(entity)) {
                hit.add(entity.m_20148_());
                entity.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
            }
        }
    }
    private void split(ServerLevel level, AssemblySites.Site site) {
        // Phases 1, 2 and 3 spawn 2, 3 and 4 fragments, spaced evenly on a 2.7-block circle (four
        // give 0°, 90°, 180°, 270°). The kind rotates through three types, offset by the tick
        // count.
        int wanted = phase() == 1 ? 2 : phase() == 2 ? 3 : 4;
        for (int number = 0; number < wanted; number++) {
            int type = (f_19797_ + number) % 3;
            ColonyFragment spawn = (type == 0 ? ModEntities.ATTACK_COLONY_FRAGMENT
                    : type == 1 ? ModEntities.COHESION_COLONY_FRAGMENT
                    : ModEntities.RETURNING_COLONY_FRAGMENT).get().m_20615_(level);
            if (spawn == null) break;
            UUID id = spawn.m_20148_();
            int[] reserved = new int[] {-1};
            // A slot is reserved in the site's mass bookkeeping first. A failed change or a
            // negative slot ends the whole split rather than skipping one fragment.
            if (!AssemblySites.get(level).changeMass(level, site,
                    assets -> reserved[0] = assets.reserve(id, SlimicConfig.COLONY_FRAGMENTS.get())) || reserved[0] < 0) break;
            spawn.bind(this, reserved[0]);
            double angle = number * Math.PI * 2 / wanted;
            spawn.m_7678_(m_20185_() + Math.cos(angle) * 2.7, m_20186_() + 0.1,
                    m_20189_() + Math.sin(angle) * 2.7, m_146908_(), 0);
            // An unsafe spot discards this fragment, cancels its reservation and moves on to the
            // next.
            if (!safeStep(spawn, spawn.m_20182_())) {
                spawn.m_146870_();
                AssemblySites.get(level).changeMass(level, site,
                        assets -> assets.cancel(id, reserved[0]));
                continue;
            }
            ForgeEventFactory.onFinalizeSpawn(spawn, level, level.m_6436_(spawn.m_20183_()),
                    MobSpawnType.MOB_SUMMONED, null, null);
            // After the spawn event the fragment is rechecked both before and after being added:
            // same id, still bound to this boss, alive, not cancelled, boss alive and site still
            // active. Any failure discards it and releases the reserved slot.
            boolean present = !spawn.isSpawnCancelled() && spawn.m_6084_()
                    && !spawn.m_213877_() && id.equals(spawn.m_20148_())
                    && spawn.belongsTo(this) && m_6084_()
                    && site.active(encounter, m_20148_())
                    && safeStep(spawn, spawn.m_20182_()) && level.m_7967_(spawn)
                    && spawn.isAddedToWorld() && spawn.m_6084_()
                    && !spawn.m_213877_() && spawn.m_9236_() == level
                    && id.equals(spawn.m_20148_()) && spawn.belongsTo(this)
                    && m_6084_() && site.active(encounter, m_20148_());
            if (!present) {
                if (spawn.isAddedToWorld() && spawn.m_213877_()) spawn.revive();
                spawn.m_146870_();
                AssemblySites.get(level).changeMass(level, site,
                        assets -> assets.cancel(id, reserved[0]));
            }
        }
    }

    private void absorb(ServerLevel level, AssemblySites.Site site) {
        // Gathers every living fragment of this boss within 7 blocks; the site's absorb call
        // returns the heal amount. If the mass change fails, nothing is removed or healed.
        List<ColonyFragment> allies = level.m_6443_(ColonyFragment.class,
                m_20191_().m_82400_(7), fragment -> fragment.belongsTo(this) && fragment.m_6084_());
        int[] healed = {0};
        if (!AssemblySites.get(level).changeMass(level, site, assets -> healed[0] = assets.absorb(
                allies.stream().map(Entity::m_20148_).toList()))) {
            return;
        }
        allies.forEach(Entity::m_146870_);
        m_5634_(healed[0]);
        site.body = m_20240_(new CompoundTag());
        AssemblySites.get(level).flush(level);
        // A rally with nothing to absorb leaves the boss exposed for at least 60 ticks.
        if (allies.isEmpty()) exposedTicks = Math.max(exposedTicks, 60);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        float before = m_21223_();
        AssemblySites.Site site = site();
        // 1.2× when exposed, otherwise 0.9× while cohesion is 60 or more, otherwise unchanged: 10
        // damage becomes 12, 9 or 10.
        float multiplier = exposed() ? 1.2f
                : site != null && site.cohesion.remaining()
                >= 60 ? 0.9f : 1;
        boolean damaged = super.m_6469_(source, amount * multiplier);
        // Credit goes to the attacking entity only when health actually dropped.
        if (damaged && m_21223_() < before && source.m_7639_() != null) {
            AssemblySites.contribute(source.m_7639_());
        }
        // While the boss is alive and the site ACTIVE, each accepted hit stores a body snapshot
        // and flushes the site store.
        if (damaged && m_6084_() && m_9236_() instanceof ServerLevel server
                && site != null && site.state == AssemblySites.State.ACTIVE) {
            site.body = m_20240_(new CompoundTag());
            AssemblySites.get(server).flush(server);
        }
        return damaged;
    }
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Continues only on the server, and only once the base handling has set the dead flag.
        if (!f_20890_ || !(m_9236_() instanceof ServerLevel server)) return;
        if (source.m_7639_() != null) AssemblySites.contribute(source.m_7639_());
        AssemblySites.Site site = site();
        if (site == null || !site.active(encounter, m_20148_())) { bossBar.m_7706_(); return; }
        // If the site refuses the defeat, the death is reverted: the dead flag and death timer are
        // cleared, the pose is reset and health is set to 1, so the fight goes on.
        if (!AssemblySites.get(server).defeated(server, site)) {
            f_20890_ = false;
            f_20919_ = 0;
            m_20124_(Pose.STANDING);
            m_21153_(1f);
            return;
        }
        // On an accepted defeat, this boss's fragments within 64 blocks are discarded.
        server.m_6443_(ColonyFragment.class, m_20191_().m_82400_(64),
                fragment -> fragment.belongsTo(this)).forEach(Entity::m_146870_);
        bossBar.m_7706_();
    }
    @Override
    public void m_7380_(CompoundTag tag) {
        // The active pattern and its timer are not written, so a reloaded boss resumes from IDLE.
        super.m_7380_(tag);
        if (siteId != null) tag.m_128362_("AssemblySite", siteId);
        if (encounter != null) tag.m_128362_("AssemblyEncounter", encounter);
        tag.m_128405_("AttackCycle", attackCycle);
        tag.m_128359_("LastAttack", lastAttack.name());
        tag.m_128379_("ReturningHome", returningHome);
        tag.m_128405_("ActionDelay", actionDelay);
        tag.m_128405_("SplitDelay", splitDelay);
        tag.m_128405_("RallyDelay", rallyDelay);
        tag.m_128405_("ExposureDelay", exposureDelay);
        tag.m_128405_("ExposedTicks", exposedTicks);
    }
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        siteId = tag.m_128403_("AssemblySite") ? tag.m_128342_("AssemblySite") : null;
        encounter = tag.m_128403_("AssemblyEncounter") ? tag.m_128342_("AssemblyEncounter") : null;
        attackCycle = Math.floorMod(tag.m_128451_("AttackCycle"), 6);
        followUp = Pattern.IDLE;
        // A name that is not a Pattern constant falls back to IDLE.
        try { lastAttack = Pattern.valueOf(tag.m_128461_("LastAttack")); }
        catch (IllegalArgumentException ignored) { lastAttack = Pattern.IDLE; }
        returningHome = tag.m_128471_("ReturningHome");
        // Drops any pattern in progress: follow-up, hit set, navigation, velocity and the synced
        // combat keys are all reset, with AIM set to the current block.
        movementTicks = 0;
        hit.clear();
        f_21344_.m_26573_();
        m_20256_(Vec3.f_82478_);
        // These delays are floored at 20 ticks, so the boss cannot act on its first ticks after
        // loading. exposedTicks is clamped to 0..100.
        actionDelay = Math.max(20, tag.m_128451_("ActionDelay"));
        splitDelay = Math.max(20, tag.m_128451_("SplitDelay"));
        rallyDelay = Math.max(20, tag.m_128451_("RallyDelay"));
        exposureDelay = Math.max(0, tag.m_128451_("ExposureDelay"));
        exposedTicks = Math.max(0, Math.min(
                100, tag.m_128451_("ExposedTicks")));
        f_19804_.m_135381_(SWEEP_SIGN, 1);
        f_19804_.m_135381_(RECOVERY_MOTION, 0);
        f_19804_.m_135381_(PATTERN, 0);
        f_19804_.m_135381_(TIMER, 0);
        f_19804_.m_135381_(AIM, m_20183_());
        f_19804_.m_135381_(DASH_DIRECTION, new Vector3f(0, 0, 1));
    }
}
