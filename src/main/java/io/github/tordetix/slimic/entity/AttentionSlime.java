/*
 * A friendly slime that can be ordered to roam near its owner. While it roams, a movement goal
 * picks a random standable spot nearby at most every 10 ticks, and steady server-side movement is
 * counted toward completed work. Roaming is a synced flag kept opposite to waiting: setRoaming
 * clears waiting, and any setWaiting call clears roaming. A permanent speed modifier is added on
 * construction and on load. removeProfessionData strips that modifier and the roaming keys from
 * saved data and marks the data as sitting.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.config.SlimicConfig;
import io.github.tordetix.slimic.registry.ModItems;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public final class AttentionSlime extends FriendlySlime {

    /**
     * Synced so that isRoaming gives the same flag value on the client as on the server.
     */
    private static final EntityDataAccessor<Boolean> ROAMING =
            SynchedEntityData.m_135353_(AttentionSlime.class, EntityDataSerializers.f_135035_);

    /**
     * A fixed identifier lets the modifier be found on a loaded entity, which avoids adding it
     * twice, and lets removeProfessionData strip it.
     */
    private static final UUID SPEED_SCALE =
            UUID.fromString("9bd346c1-5c11-4af6-b4a8-ae79c9c36374");

    /**
     * Edits a saved entity compound in place, so it no longer holds any roaming state or this
     * class's speed modifier, and sets the Sitting key to true.
     */
    public static void removeProfessionData(CompoundTag data) {
        data.m_128473_("AttentionRoaming");
        data.m_128473_("AttentionActivity");
        // Walks each saved attribute compound and drops only the modifiers whose UUID equals
        // SPEED_SCALE; modifiers without a UUID are kept.
        for (Tag tag : data.m_128437_("Attributes", 10)) {
            ((CompoundTag) tag).m_128437_("Modifiers", 10)
                    .removeIf(modifier -> {
                        CompoundTag saved = (CompoundTag) modifier;
                        return saved.m_128403_("UUID")
                                && SPEED_SCALE.equals(saved.m_128342_("UUID"));
                    });
        }
        data.m_128379_("Sitting", true);
    }

    // Adds the permanent speed modifier once; a loaded entity may already carry it.
    private void ensureSpeedScale() {
        AttributeInstance attribute = this.m_21051_(Attributes.f_22279_);
        if (attribute.m_22111_(SPEED_SCALE) == null) {
            // Multiply-total with 0.5 raises the final speed by half, so a base of 0.3 becomes
            // 0.45.
            attribute.m_22125_(new AttributeModifier(SPEED_SCALE,
                    "Attention speed", 0.5,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    /**
     * Counts qualifying server ticks of roaming movement and is reset to 0 each time it reaches
     * the configured interval.
     */
    private int roamingActivity;

    /**
     * Position at the end of the previous server tick; it is null until the first tick after
     * construction or load.
     */
    private Vec3 previousPosition;

    public AttentionSlime(EntityType<? extends AttentionSlime> type, Level level) {
        super(type, level);
        this.ensureSpeedScale();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ROAMING, false);
    }

    public boolean isRoaming() {
        // The synced flag alone is not enough: a second state, read one way on the client and
        // another way on the server, must also be false.
        return this.f_19804_.m_135370_(ROAMING) && (this.m_9236_().f_46443_
                ? !this.m_21825_()
                : !this.m_21827_());
    }

    public void setRoaming(boolean value) {
        // Calls the parent directly because this class's setWaiting override would reset ROAMING
        // straight back to false.
        this.f_19804_.m_135381_(ROAMING, value);
        super.setWaiting(!value);
    }

    @Override
    public void setWaiting(boolean value) {
        // Any wait order, true or false, ends roaming.
        this.f_19804_.m_135381_(ROAMING, false);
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
    protected void m_8099_() {
        super.m_8099_();
        // A priority 1 goal that runs whenever isRoaming is true and claims the MOVE and LOOK
        // flags while it runs.
        this.f_21345_.m_25352_(1, new Goal() {
            private int nextDestinationTick;

            {
                this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
            }

            @Override
            public boolean m_8036_() {
                return AttentionSlime.this.isRoaming();
            }

            @Override
            public boolean m_183429_() {
                return true;
            }

            @Override
            public void m_8041_() {
                // Stops navigation and zeroes the timer, so a restarted roam picks a destination
                // on its first tick.
                AttentionSlime.this.m_21573_().m_26573_();
                this.nextDestinationTick = 0;
            }

            @Override
            public void m_8037_() {
                // A new destination is chosen at most once per 10 ticks, even if the current path
                // is not yet finished.
                if (AttentionSlime.this.f_19797_ < this.nextDestinationTick) {
                    return;
                }
                this.nextDestinationTick = AttentionSlime.this.f_19797_ + 10;
                LivingEntity owner = AttentionSlime.this.m_269323_();
                // Roams around the owner only when the owner is in the same level and within 24
                // blocks (squared distance 576 or less); otherwise it roams around the slime's own
                // position.
                BlockPos center = owner != null
                        && owner.m_9236_() == AttentionSlime.this.m_9236_()
                        && AttentionSlime.this.m_20280_(owner) <= 24 * 24
                        ? owner.m_20183_() : AttentionSlime.this.m_20183_();
                // If no spot works around the owner, one more try is made around the slime itself;
                // this is skipped when the center already was the slime's position.
                if (!this.chooseDestination(center)
                        && !center.equals(AttentionSlime.this.m_20183_())) {
                    this.chooseDestination(AttentionSlime.this.m_20183_());
                }
            }

            private boolean chooseDestination(BlockPos center) {
                // Up to 12 random offsets from the center, with x and z in -3..3 and y in -2..2.
                for (int attempt = 0; attempt < 12; ++attempt) {
                    BlockPos target = center.m_7918_(
                            AttentionSlime.this.f_19796_.m_188503_(7) - 3,
                            AttentionSlime.this.f_19796_.m_188503_(5) - 2,
                            AttentionSlime.this.f_19796_.m_188503_(7) - 3);
                    // A target is rejected unless both it and the block diagonally above it are
                    // loaded, the block below has a sturdy top face, and the target holds no
                    // fluid.
                    if (!AttentionSlime.this.m_9236_().m_46805_(target)
                            || !AttentionSlime.this.m_9236_().m_46805_(target.m_7918_(1, 1, 1))
                            || !AttentionSlime.this.m_9236_().m_8055_(target.m_7495_())
                                    .m_60783_(AttentionSlime.this.m_9236_(), target.m_7495_(), Direction.UP)
                            || !AttentionSlime.this.m_9236_().m_6425_(target).m_76178_()) {
                        continue;
                    }
                    Path path = AttentionSlime.this.m_21573_().m_7864_(target, 0);
                    // Only a path that can reach the target is followed, at 1.2 times speed;
                    // returning true ends the attempts.
                    if (path != null && path.m_77403_()) {
                        AttentionSlime.this.m_21573_()
                                .m_26536_(path, 1.2);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // Movement since the previous tick; it is 0 on the first tick, so that tick never
            // counts.
            double step = previousPosition == null ? 0
                    : this.m_20182_().m_82546_(previousPosition).m_165925_();
            // The bounds exclude standing still and large jumps in position. With an interval of
            // 20, the 20th qualifying tick records one completed work and resets the counter.
            if (this.isRoaming() && step > 1.0E-4 && step < 16
                    && ++roamingActivity
                            >= SlimicConfig.FOLLOW_ACTIVITY_INTERVAL.get()) {
                roamingActivity = 0;
                recordCompletedWork();
            }
            previousPosition = this.m_20182_();
        }
    }

    @Override
    public ItemStack m_142340_() {
        return new ItemStack(ModItems.ATTENTION_SLIME.get());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("AttentionRoaming", this.isRoaming());
        tag.m_128405_("AttentionActivity", roamingActivity);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.ensureSpeedScale();
        // Clamped to 0..interval-1, so a saved count, or a config interval lowered since saving,
        // still needs at least one more qualifying tick.
        roamingActivity = Math.max(0, Math.min(
                SlimicConfig.FOLLOW_ACTIVITY_INTERVAL.get() - 1,
                tag.m_128451_("AttentionActivity")));
        // Cleared so that the first tick after loading does not count movement from an old
        // position.
        previousPosition = null;
        // Written directly rather than through setRoaming, so loading does not change the waiting
        // state. A saved roam is dropped when the server-side check used by isRoaming is set.
        this.f_19804_.m_135381_(ROAMING, tag.m_128471_("AttentionRoaming")
                && !this.m_21827_());
        // Data with no roaming key, such as data passed through removeProfessionData, loads as
        // waiting.
        if (!tag.m_128441_("AttentionRoaming")) {
            this.setWaiting(true);
        }
    }
}
