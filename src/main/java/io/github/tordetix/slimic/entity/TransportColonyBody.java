/*
 * A pathfinding mob that works as the moving body of a BoundTransportSlime colony, linked only by
 * the colony's entity id held in synced data under COLONY. Name, damage, alliances and player
 * interaction are all forwarded through getColony, which re-resolves the id on every call and
 * accepts the colony only if it is live, in the same level and names this body as its linked body.
 * On the server, a body whose colony cannot be resolved calls m_146870_ at the start of m_8119_.
 * Reading saved data resets the id to -1, so a loaded body has no colony until setColony runs
 * again. Hopping movement comes from the inner HopMoveControl, which paces jumps by the colony's
 * hopDelayTicks.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.item.CreativeSlimeTunerItem;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.network.NetworkHooks;

public final class TransportColonyBody extends PathfinderMob {
    /**
     * Colony entity id, synced to clients; -1, the default from m_8097_, means no colony.
     */
    private static final EntityDataAccessor<Integer> COLONY = SynchedEntityData.m_135353_(TransportColonyBody.class, EntityDataSerializers.f_135028_);

    public float oldSquish;
    public float squish;
    /**
     * Set to -0.5 on landing or 1 on leaving the ground, then scaled by 0.6 every m_8119_ while
     * squish moves halfway toward it. For example, landing gives target -0.3 after the decay, so
     * the next call moves squish from 0 to -0.15.
     */
    private float targetSquish;
    /**
     * Ground flag from the previous m_8119_, compared with the current one to detect landing and
     * take-off edges.
     */
    private boolean wasOnGround;

    public TransportColonyBody(EntityType<? extends TransportColonyBody> type, Level level) {
        super(type, level);
        // Replaces the inherited move control so pathing is turned into hops.
        this.f_21342_ = new HopMoveControl();
        m_21530_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(COLONY, -1);
    }

    /**
     * Only the id is stored, so the link also needs the colony to report this body through
     * getLinkedBody, or getColony still returns null.
     */
    public void setColony(BoundTransportSlime colony) {
        if (colony.m_9236_() != m_9236_()) throw new IllegalArgumentException("Colony is in another level");
        f_19804_.m_135381_(COLONY, colony.m_19879_());
    }

    /**
     * Returns null while this body is not in the world or m_213877_ holds, or when the id resolves
     * to anything other than a matching live, added, non-pending colony whose getLinkedBody is
     * this body.
     */
    @Nullable
    public BoundTransportSlime getColony() {
        if (!isAddedToWorld() || m_213877_()) return null;
        return m_9236_().m_6815_(f_19804_.m_135370_(COLONY)) instanceof BoundTransportSlime colony
                && colony.m_9236_() == m_9236_() && colony.m_6084_() && !colony.m_213877_() && colony.isAddedToWorld()
                && !colony.isPendingSpawn() && colony.getLinkedBody() == this ? colony : null;
    }

    @Override
    public Component m_7755_() {
        BoundTransportSlime colony = getColony();
        return colony == null ? super.m_7755_() : colony.m_7755_();
    }

    @Override
    public Component m_5446_() {
        BoundTransportSlime colony = getColony();
        return colony == null ? super.m_5446_() : colony.m_5446_();
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // The supplier always returns true, so on a ServerLevel this body always uses the
        // loaded-region work search.
        return new WorkNavigation(this, level, () -> true);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
    }

    @Override
    public void m_8119_() {
        BoundTransportSlime colony = getColony();
        // Only the server side discards an orphaned body; clients keep ticking it without a
        // colony.
        if (!m_9236_().f_46443_ && colony == null) {
            m_146870_();
            return;
        }
        if (colony != null) {
            // Copies the colony's f_22279_ attribute value every call, so changes on the colony
            // reach the body within one update.
            m_21051_(Attributes.f_22279_).m_22100_(colony.m_21133_(Attributes.f_22279_));
            // While the colony's m_21827_ holds and it is not fleeing, navigation is stopped and
            // all three motion inputs are zeroed.
            if (colony.m_21827_() && !colony.isFleeing()) {
                m_21573_().m_26573_();
                m_7910_(0);
                m_21564_(0);
                m_21570_(0);
            }
        }
        oldSquish = squish;
        squish += (targetSquish - squish) * 0.5F;
        super.m_8119_();
        // Runs after super so it sees the ground state that this update produced.
        if (m_20096_() && !wasOnGround) {
            targetSquish = -0.5F;
            m_5496_(SoundEvents.f_12388_, 0.5F, 1);
        } else if (!m_20096_() && wasOnGround) {
            targetSquish = 1;
        }
        wasOnGround = m_20096_();
        targetSquish *= 0.6F;
    }

    @Override
    public boolean m_142582_(Entity target) {
        // Sight needs the same level, at most 128 blocks between the m_146892_ points (16384 is
        // 128 squared), and a collider-only clip through LoadedBlockView that hits nothing.
        return target.m_9236_() == m_9236_() && m_146892_().m_82557_(target.m_146892_()) <= 16384.0
                && LoadedBlockView.clip(m_9236_(), new ClipContext(m_146892_(), target.m_146892_(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        BoundTransportSlime colony = getColony();
        // The body never takes damage itself: the colony takes it, and nothing happens on the
        // client or without a colony.
        if (m_9236_().f_46443_ || colony == null || m_213877_()) return false;
        boolean damaged = colony.m_6469_(source, amount);
        // Only when the colony accepted the hit and this body still exists are both timers set to
        // 10 and entity event 2 sent.
        if (damaged && !m_213877_()) {
            f_20916_ = 10;
            f_20917_ = 10;
            m_9236_().m_7605_(this, (byte) 2);
        }
        return damaged;
    }

    @Override
    public boolean m_7307_(Entity other) {
        BoundTransportSlime colony = getColony();
        // Allied with the colony itself and with whatever the colony counts as allied; with no
        // colony, with nothing.
        return colony != null && (other == colony || colony.m_7307_(other));
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Skips the inherited death handling entirely and only calls m_146870_.
        m_146870_();
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}

    @Override
    protected boolean m_6125_() {
        return false;
    }

    public InteractionResult interactWithColony(Player player, InteractionHand hand) {
        BoundTransportSlime colony = getColony();
        // Because && binds tighter than ||, access is granted by canManage alone, or by the
        // f_35937_ ability flag together with a CreativeSlimeTunerItem in the hand. The player
        // must also be within 8 blocks (64 squared), and the body within the colony's link range;
        // for example, a link range of 16 allows a squared distance of 256.
        if (colony == null || m_213877_() || player.m_5833_() || player.m_9236_() != m_9236_() || player.m_20280_(this) > 64
                || m_20280_(colony) > colony.getLinkRange() * colony.getLinkRange()
                || !(colony.canManage(player) || player.m_150110_().f_35937_ && player.m_21120_(hand).m_41720_() instanceof CreativeSlimeTunerItem)) {
            return InteractionResult.FAIL;
        }
        // The interaction is handed to the colony, so what the player can do is decided there.
        return player.m_36157_(colony, hand);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        return interactWithColony(player, hand);
    }

    @Override
    public boolean m_7066_(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_7252_(ItemStack stack) {
        return false;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        // Hides any item handler, so item transfer cannot target the body in place of the colony.
        if (capability == ForgeCapabilities.ITEM_HANDLER) return LazyOptional.empty();
        return super.getCapability(capability, side);
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    @Override
    public boolean m_6573_(Player player) {
        return false;
    }

    @Override
    public boolean m_7998_(Entity vehicle, boolean force) {
        return false;
    }

    @Override
    protected boolean m_7310_(Entity passenger) {
        return false;
    }

    @Override
    public ItemStack m_142340_() {
        return ItemStack.f_41583_;
    }

    /**
     * Nothing is written, because the colony link cannot survive a reload.
     */
    @Override
    public void m_7380_(CompoundTag tag) {}

    @Override
    public void m_7378_(CompoundTag tag) {
        f_19804_.m_135381_(COLONY, -1);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected void m_6135_() {
        super.m_6135_();
        m_5496_(SoundEvents.f_12387_, 0.5F, 1);
    }

    /**
     * Turns the target speed into hops: while on the ground, motion is zeroed between jumps, so
     * the body only advances when it jumps.
     */
    private final class HopMoveControl extends MoveControl {
        private int jumpDelay;

        private HopMoveControl() {
            super(TransportColonyBody.this);
        }

        @Override
        public void m_6849_(double x, double y, double z, double speed) {
            // Switching from JUMPING to WAIT while m_20069_ holds keeps a new target from reusing
            // a jump state left over from the water.
            if (TransportColonyBody.this.m_20069_() && f_24981_ == Operation.JUMPING) f_24981_ = Operation.WAIT;
            super.m_6849_(x, y, z, speed);
        }

        @Override
        public void m_8126_() {
            BoundTransportSlime colony = getColony();
            // Halts when there is no colony, when the colony is in its m_21827_ state without
            // fleeing, or when its f_22279_ value is not positive.
            if (colony == null || colony.m_21827_() && !colony.isFleeing() || colony.m_21133_(Attributes.f_22279_) <= 0) {
                f_24981_ = Operation.WAIT;
                TransportColonyBody.this.m_7910_(0);
                TransportColonyBody.this.m_21564_(0);
                return;
            }
            if (TransportColonyBody.this.m_20069_() && f_24981_ == Operation.JUMPING) f_24981_ = Operation.WAIT;
            // Taken before super, because super can change the operation.
            boolean moving = m_24995_() || f_24981_ == Operation.JUMPING;
            super.m_8126_();
            // Caps the speed factor at 1.5, so, for example, f_24978_ of 2 gives 0.45.
            if (moving) TransportColonyBody.this.m_7910_((float) (0.3 * Math.min(1.5, f_24978_)));
            if (moving && TransportColonyBody.this.m_20096_()) {
                // The countdown only runs while moving on the ground. With hopDelayTicks of 10, a
                // jump sets it to 10 and the next jump comes on the tenth later grounded call; the
                // clamp keeps it within 1 to 200.
                if (--jumpDelay <= 0) {
                    jumpDelay = Mth.m_14045_(colony.hopDelayTicks(), 1, 200);
                    TransportColonyBody.this.m_21569_().m_24901_();
                } else {
                    TransportColonyBody.this.m_7910_(0);
                    TransportColonyBody.this.m_21564_(0);
                }
            }
            if (moving && TransportColonyBody.this.m_20069_()) TransportColonyBody.this.m_21564_(1);
        }
    }
}
