/*
 * Watches nearby friendly slimes and fires a firework rocket marked with SIGNAL_MARKER when a
 * BagSlime worker has stayed BLOCKED for at least the configured number of minutes. WatchGoal
 * drives the monitoring: on each run it counts down the per-worker warning cooldowns, and when
 * f_19797_ is a multiple of 20 it calls watchWorkers, which scans the detection range, launches
 * signals and notifies owners. Per-worker state lives in two tags keyed by worker UUID string:
 * warned holds the last blocked episode signalled and warningCooldowns the remaining countdown.
 * Both are saved and rebuilt on load together with the firework template, delay and monitoring
 * flag. Players can also load a rocket into the slime or launch one by hand, which manualCooldown
 * rate-limits.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.config.SlimicConfig;
import io.github.tordetix.slimic.item.CreativeSlimeTunerItem;
import io.github.tordetix.slimic.item.SlimeScannerItem;
import io.github.tordetix.slimic.item.SlimeTunerItem;
import io.github.tordetix.slimic.registry.ModItems;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** Monitor that launches a firework signal when a nearby bag worker stays blocked for too long. */
public final class SignalingSlime extends FriendlySlime {
    /**
     * Set to true in the persistent data of every rocket that launchSignal creates.
     */
    public static final String SIGNAL_MARKER = "SlimicSignal";

    /**
     * Template for every launch; setFirework only replaces it with a count-one stack of
     * Items.f_42688_.
     */
    private ItemStack firework = defaultFirework();
    /**
     * Zero means no explicit value, and getDelayMinutes then falls back to the config;
     * setDelayMinutes and load clamp any explicit value to 1..60.
     */
    private int delayMinutes;
    private boolean monitoring;
    /**
     * Maps worker UUID string to the blocked episode last signalled; together with
     * warningCooldowns it suppresses repeats of that episode only until the 200-step countdown
     * reaches zero, after which the same episode can be signalled again.
     */
    private CompoundTag warned = new CompoundTag();
    private CompoundTag warningCooldowns = new CompoundTag();
    /**
     * Grows by 20 on each watchWorkers pass that finds a watched worker; each time it reaches
     * MONITOR_ACTIVITY_INTERVAL, that interval is subtracted and recordCompletedWork runs.
     */
    private int monitoringActivityTicks;
    private boolean watchingWorkers;
    /**
     * Set to 10 after a manual launch and lowered by one per server-side m_8119_ call;
     * launchManually refuses while it is positive.
     */
    private int manualCooldown;

    public SignalingSlime(EntityType<? extends SignalingSlime> type, Level level) {
        super(type, level);
        // Starts waiting; setMonitoring clears this, and load restores it only when the saved tag
        // lacks HeraldMonitoring.
        setWaiting(true);
    }

    /**
     * Rocket with Flight 1 and one explosion of Type 0 in the WHITE dye colour; it is the initial
     * template and the fallback when a loaded firework is rejected.
     */
    public static ItemStack defaultFirework() {
        ItemStack stack = new ItemStack(Items.f_42688_);
        CompoundTag fireworks = stack.m_41698_("Fireworks");
        fireworks.m_128344_("Flight", (byte) 1);
        CompoundTag explosion = new CompoundTag();
        explosion.m_128344_("Type", (byte) 0);
        explosion.m_128385_("Colors", new int[] {DyeColor.WHITE.m_41070_()});
        ListTag explosions = new ListTag();
        explosions.add(explosion);
        fireworks.m_128365_("Explosions", explosions);
        return stack;
    }

    public ItemStack getFirework() {
        return firework.m_41777_();
    }

    public void setFirework(ItemStack stack) {
        // Any other stack is ignored and the current template stays.
        if (stack.m_150930_(Items.f_42688_))
            firework = stack.m_255036_(1);
    }

    public boolean launchSignal() {
        // When m_9236_().f_46443_ is true or m_6084_() is false, nothing spawns; false is returned
        // so callers record nothing.
        if (m_9236_().f_46443_ || !m_6084_())
            return false;
        FireworkRocketEntity rocket =
                new FireworkRocketEntity(m_9236_(), this, m_20185_(), m_20188_() + 0.3, m_20189_(), firework.m_41777_());
        // The marker is set before the rocket is added, and the result of m_7967_ becomes the
        // return value.
        rocket.getPersistentData().m_128379_(SIGNAL_MARKER, true);
        return m_9236_().m_7967_(rocket);
    }

    public boolean launchManually() {
        // The cooldown is checked first, so no rocket spawns while it is positive, and it restarts
        // only after a successful launch; for example, a launch sets 10 and the next ten
        // server-side m_8119_ calls bring it back to 0.
        if (manualCooldown > 0 || !launchSignal())
            return false;
        manualCooldown = 10;
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && manualCooldown > 0)
            manualCooldown--;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // A player for whom m_6144_() is true, and the tuner, scanner, dye, Items.f_42518_ and
        // Items.f_42447_ items, are handed to the superclass unchanged.
        if (player.m_6144_() || held.m_41720_() instanceof SlimeTunerItem || held.m_41720_() instanceof SlimeScannerItem
                || held.m_41720_() instanceof CreativeSlimeTunerItem || held.m_41720_() instanceof DyeItem
                || held.m_150930_(Items.f_42518_) || held.m_150930_(Items.f_42447_))
            return super.m_6071_(player, hand);
        // Every other interaction requires canManage, and a refused player gets FAIL on both
        // sides.
        if (!canManage(player))
            return InteractionResult.FAIL;
        if (!m_9236_().f_46443_) {
            // Holding the rocket item swaps the template, using up one item unless f_35937_ is set
            // on the player's m_150110_(); any other held item tries a manual launch.
            if (held.m_150930_(Items.f_42688_)) {
                setFirework(held);
                if (!player.m_150110_().f_35937_)
                    held.m_41774_(1);
            } else
                launchManually();
        }
        // The result depends only on the side flag, not on whether the swap or launch happened.
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    public int getDelayMinutes() {
        // For example, a fresh slime reports SIGNALING_DELAY_MINUTES from the config;
        // setDelayMinutes(90) stores 60 and setDelayMinutes(0) stores 1, so the fallback applies
        // only until an explicit value is set.
        return delayMinutes == 0 ? SlimicConfig.SIGNALING_DELAY_MINUTES.get() : delayMinutes;
    }

    public void setDelayMinutes(int value) {
        delayMinutes = Math.max(1, Math.min(60, value));
    }

    @Override
    public boolean isWorking() {
        return monitoring && !m_21827_();
    }

    public void setMonitoring(boolean value) {
        // Either value also clears waiting.
        monitoring = value;
        setWaiting(false);
    }

    @Override
    protected WorkStatus describeWork() {
        // ACTIVE only while the last watchWorkers pass found at least one bag worker in progress.
        return WorkStatus.of(WorkStatus.Order.MONITOR,
                watchingWorkers ? WorkStatus.State.ACTIVE : WorkStatus.State.IDLE);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // WatchGoal is added at priority 1, after the superclass goals.
        f_21345_.m_25352_(1, new WatchGoal());
    }

    private void watchWorkers() {
        double range = SlimeStat.DETECTION_RANGE.value(this);
        watchingWorkers = false;
        for (FriendlySlime worker : WorkSearch.<FriendlySlime>entities(m_9236_(), FriendlySlime.class,
                m_20191_().m_82400_(range))) {
            // isWorking is checked per worker so the scan stops once it turns false; the flag is
            // masked again after the loop.
            if (!isWorking())
                break;
            // The squared-distance test trims the corners of the box query down to a sphere of
            // radius range.
            if (worker == this || !worker.m_6084_() || !worker.isWorking() || m_21805_() == null
                    || !canCooperateWith(worker) || m_20280_(worker) > range * range)
                continue;
            var state = worker.getWorkStatus();
            if (!(worker instanceof BagSlime) || state.state() == WorkStatus.State.COMPLETE
                    || state.state() == WorkStatus.State.IDLE)
                continue;
            // Any bag worker that is neither COMPLETE nor IDLE counts as watched, even if it is
            // not blocked; for example, a 5-minute delay needs 6000 blocked-work ticks before a
            // signal is considered.
            watchingWorkers = true;
            // 1200 ticks per minute
            if (state.state() != WorkStatus.State.BLOCKED
                    || worker.getBlockedWorkTicks() < getDelayMinutes() * 1200)
                continue;
            // A UUID string key matches the keys that load rebuilds.
            String key = worker.m_20148_().toString();
            // Skips only when this exact episode was already signalled and its cooldown is still
            // above 0; a new episode number, or a cooldown at 0, allows another rocket.
            if (warned.m_128441_(key) && warned.m_128454_(key) == worker.getBlockedEpisode()
                    && warningCooldowns.m_128451_(key) > 0)
                continue;
            // When no rocket spawns, nothing is recorded and the next pass tries again.
            if (!launchSignal())
                continue;
            warned.m_128356_(key, worker.getBlockedEpisode());
            // Counted down once per WatchGoal run, so the same blocked episode can be signalled
            // again after 200 runs.
            warningCooldowns.m_128405_(key, 200);
            if (canCooperateWith(worker))
                SlimeWorkWarning.notifyOwners(worker);
        }
        // Drops the flag if monitoring stopped during the loop.
        watchingWorkers &= isWorking();
        // The addition only runs while watching; with an interval of 100, for example, five passes
        // reach 100, subtract back to 0 and record one unit of work.
        if (watchingWorkers
                && (monitoringActivityTicks += 20) >= SlimicConfig.MONITOR_ACTIVITY_INTERVAL.get()) {
            monitoringActivityTicks -= SlimicConfig.MONITOR_ACTIVITY_INTERVAL.get();
            recordCompletedWork();
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("HeraldManualCooldown", manualCooldown);
        tag.m_128365_("HeraldFirework", firework.m_41739_(new CompoundTag()));
        // Writes the effective delay, so a config fallback is saved as an explicit value and later
        // loads no longer follow the config.
        tag.m_128405_("HeraldDelayMinutes", getDelayMinutes());
        tag.m_128379_("HeraldMonitoring", monitoring);
        tag.m_128365_("HeraldWarnings", warned.m_6426_());
        tag.m_128365_("HeraldWarningCooldowns", warningCooldowns.m_6426_());
        tag.m_128405_("HeraldMonitoringActivityTicks", monitoringActivityTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each saved number is clamped into the range this class itself produces.
        manualCooldown = Math.max(0, Math.min(10, tag.m_128451_("HeraldManualCooldown")));
        // The default is reset first, so a missing or rejected firework tag yields the white
        // rocket instead of the previous template.
        firework = defaultFirework();
        setFirework(ItemStack.m_41712_(tag.m_128469_("HeraldFirework")));
        // A missing key keeps 0, which means the config value is used.
        delayMinutes = tag.m_128441_("HeraldDelayMinutes")
                ? Math.max(1, Math.min(60, tag.m_128451_("HeraldDelayMinutes"))) : 0;
        monitoring = tag.m_128471_("HeraldMonitoring");
        if (!tag.m_128441_("HeraldMonitoring"))
            setWaiting(true);
        warned = new CompoundTag();
        CompoundTag saved = tag.m_128469_("HeraldWarnings");
        // Only non-negative numeric entries whose key parses as a UUID survive; keys are rewritten
        // with UUID.toString, so two spellings of one UUID merge and keep the larger episode.
        for (String key : saved.m_128431_())
            if (saved.m_128425_(key, Tag.TAG_ANY_NUMERIC) && saved.m_128454_(key) >= 0)
                try {
                    String identity = UUID.fromString(key).toString();
                    warned.m_128356_(identity, Math.max(warned.m_128454_(identity), saved.m_128454_(key)));
                } catch (IllegalArgumentException ignored) {}
        warningCooldowns = new CompoundTag();
        // Cooldowns are rebuilt only for surviving warned keys and clamped to 0..200; when
        // HeraldWarningCooldowns has no entry for a key, the single HeraldCooldown int is used.
        for (String key : warned.m_128431_())
            warningCooldowns.m_128405_(key, Math.max(0, Math.min(200, tag.m_128469_("HeraldWarningCooldowns")
                    .m_128441_(key) ? tag.m_128469_("HeraldWarningCooldowns").m_128451_(key)
                    : tag.m_128451_("HeraldCooldown"))));
        // Clamped below the interval, so the first pass after loading can trigger at most one
        // recordCompletedWork.
        monitoringActivityTicks = Math.max(0, Math.min(SlimicConfig.MONITOR_ACTIVITY_INTERVAL.get() - 1,
                tag.m_128451_("HeraldMonitoringActivityTicks")));
        // Recomputed by the next watchWorkers pass.
        watchingWorkers = false;
    }

    @Override
    public ItemStack m_142340_() {
        return new ItemStack(ModItems.SIGNALING_SLIME.get());
    }

    /**
     * Runs while isWorking() and m_21824_() both hold and claims the MOVE flag; it counts down the
     * cooldowns and paces watchWorkers.
     */
    private final class WatchGoal extends Goal {
        WatchGoal() {
            m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return isWorking() && m_21824_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8056_() {
            m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            // Rechecks the start condition on every run and stops itself once it fails.
            if (!m_8036_()) {
                m_8041_();
                return;
            }
            // Each positive cooldown drops by one per run; entries at zero keep their keys to
            // match warned.
            for (String key : warningCooldowns.m_128431_())
                if (warningCooldowns.m_128451_(key) > 0)
                    warningCooldowns.m_128405_(key, warningCooldowns.m_128451_(key) - 1);
            // The scan runs only when f_19797_ is a multiple of 20, which is why watchWorkers adds
            // 20 to monitoringActivityTicks per pass.
            if (f_19797_ % 20 == 0)
                watchWorkers();
        }
    }
}
