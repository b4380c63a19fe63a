/*
 * Keeps a slime fixed at an anchor position while its synced PINNED flag is set, and keeps the
 * chunk under it force-loaded through a Forge chunk ticket owned by the slime's UUID. Binding a
 * player sets the flag, records the anchor, claims a ticket and puts a teleporter item in a free
 * slot. unpin, setWaiting(false) and some removals undo this. While pinned, each server tick stops
 * navigation, zeroes velocity and snaps the slime back to the anchor, and the movement, push and
 * flee overrides do nothing. CompanionRegistry.observe is called after each pin change, and
 * hasAnchorCapacity reads pinnedCount from that same registry.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.config.SlimicConfig;
import io.github.tordetix.slimic.item.SlimeTeleporterItem;
import io.github.tordetix.slimic.registry.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.world.ForgeChunkManager;

/**
 * A slime that can be pinned in place as a chunk-loaded, non-moving anchor point for slime teleporters
 * bound to it.
 */
public final class EnderSlime extends FriendlySlime {
    /**
     * Stored in synced entity data rather than a plain field, so isPinned gives the same answer on
     * client and server; it starts false.
     */
    private static final EntityDataAccessor<Boolean> PINNED =
            SynchedEntityData.m_135353_(EnderSlime.class, EntityDataSerializers.f_135035_);
    /**
     * Target the slime is snapped to each server tick while pinned; null after unpin, and rebuilt
     * from the current position if a pinned slime ticks without one.
     */
    private Vec3 anchor;
    /**
     * Level and chunk of the ticket this slime holds, both null when none; refreshTicket compares
     * against them to avoid forcing the same chunk twice.
     */
    private ServerLevel ticketLevel;
    private ChunkPos ticketChunk;

    public EnderSlime(EntityType<? extends EnderSlime> type, Level level) { super(type, level); }

    @Override protected void m_8097_() { super.m_8097_(); f_19804_.m_135372_(PINNED, false); }
    public boolean isPinned() { return f_19804_.m_135370_(PINNED); }

    /**
     * The registry is observed last, so it sees the slime already unpinned and without a ticket.
     */
    public void unpin() {
        f_19804_.m_135381_(PINNED, false);
        anchor = null;
        m_20242_(false);
        releaseTicket();
        if (m_9236_() instanceof ServerLevel sl) CompanionRegistry.get(sl.m_7654_()).observe(this);
    }

    /**
     * Leaving waiting mode drops the pin and its ticket first, so a slime that walks again no
     * longer keeps a chunk loaded.
     */
    @Override public void setWaiting(boolean waiting) {
        if (!waiting && isPinned()) unpin();
        super.setWaiting(waiting);
    }

    /** Pinned ender slimes never flee. */
    @Override public boolean isFleeing() { return !isPinned() && super.isFleeing(); }

    @Override protected boolean allowsFloating() { return !isPinned(); }

    /**
     * Neither reporting pushable nor accepting push impulses while pinned, so collisions cannot
     * shift it off the anchor.
     */
    @Override public boolean m_6094_() { return !isPinned() && super.m_6094_(); }
    @Override public void m_5997_(double sx, double sy, double sz) { if (!isPinned()) super.m_5997_(sx, sy, sz); }

    /**
     * Movement input is discarded and velocity zeroed instead of applied.
     */
    @Override public void m_7023_(Vec3 movement) {
        if (isPinned()) { m_20256_(Vec3.f_82478_); return; }
        super.m_7023_(movement);
    }

    /**
     * False on the client or with no owner; otherwise the registry's pinnedCount for the owner,
     * given this slime's UUID, must be below the configured ENDER_ANCHORS limit.
     */
    public boolean hasAnchorCapacity() {
        return m_9236_() instanceof ServerLevel sl && m_21805_() != null
                && CompanionRegistry.get(sl.m_7654_()).pinnedCount(m_21805_(), m_20148_()) < SlimicConfig.ENDER_ANCHORS.get();
    }

    /** Anchors this slime at its current position and hands the owner a fresh teleporter item. */
    public boolean bind(Player player) {
        if (!(m_9236_() instanceof ServerLevel sl)) return false;
        // The distance test is squared, so 8 * 8 means eight blocks; stamina must be full and the
        // player needs a free inventory slot.
        if (!m_6084_() || m_213877_() || m_20160_() || m_20159_()
                || player.m_9236_() != m_9236_() || player.m_20280_(this) > 8 * 8 || !canManage(player)
                || player.m_5833_() || getStamina() < getMaxStamina() || player.m_150109_().m_36062_() < 0) return false;
        CompanionRegistry registry = CompanionRegistry.get(sl.m_7654_());
        // An already pinned slime can rebind without the capacity check.
        if (!isPinned() && !hasAnchorCapacity()) return false;
        ItemStack stack = SlimeTeleporterItem.bound(this);
        // Remembered so a failed hand-off undoes only a pin created by this call.
        boolean wasPinned = isPinned();
        f_19804_.m_135381_(PINNED, true);
        anchor = m_20182_();
        super.setWaiting(true);
        m_20242_(true);
        registry.observe(this);
        refreshTicket();
        // The free slot is read again after pinning; if none is left, a new pin is rolled back
        // while an earlier pin stays.
        int slot = player.m_150109_().m_36062_();
        if (slot < 0) {
            if (!wasPinned) unpin();
            return false;
        }
        player.m_150109_().m_6836_(slot, stack);
        player.m_150109_().m_6596_();
        // Draining all stamina means the full-stamina check above blocks another bind until it
        // refills.
        spendStamina(getStamina());
        recordCompletedWork();
        registry.observe(this);
        return true;
    }

    public void completeTeleport() {
        // A teleport uses up all remaining stamina.
        spendStamina(getStamina());
        recordCompletedWork();
        if (m_9236_() instanceof ServerLevel sl) CompanionRegistry.get(sl.m_7654_()).observe(this);
    }

    /**
     * Returns early when the held ticket already covers this level and chunk; otherwise the old
     * ticket is released before the new one is forced, so moving from chunk (0,0) to (1,0) drops
     * the (0,0) ticket first.
     */
    private void refreshTicket() {
        if (!(m_9236_() instanceof ServerLevel sl) || !isPinned() || m_21805_() == null) return;
        ChunkPos chunk = m_146902_();
        if (ticketLevel == sl && chunk.equals(ticketChunk)) return;
        releaseTicket();
        ForgeChunkManager.forceChunk(sl, "slimic", m_20148_(), chunk.f_45578_, chunk.f_45579_, true, true);
        ticketLevel = sl;
        ticketChunk = chunk;
    }

    /**
     * Besides the recorded ticket, also clears a ticket for the current chunk in the current level
     * when that differs from the recorded one, so neither position stays forced.
     */
    private void releaseTicket() {
        if (ticketLevel != null && ticketChunk != null)
            ForgeChunkManager.forceChunk(ticketLevel, "slimic", m_20148_(), ticketChunk.f_45578_, ticketChunk.f_45579_, false, true);
        if (m_9236_() instanceof ServerLevel sl && (ticketLevel != sl || !m_146902_().equals(ticketChunk)))
            ForgeChunkManager.forceChunk(sl, "slimic", m_20148_(), m_146902_().f_45578_, m_146902_().f_45579_, false, true);
        ticketLevel = null; ticketChunk = null;
    }

    /**
     * A pinned slime is re-anchored where it was released, and the ticket follows it there.
     */
    @Override public void onReleased() {
        if (isPinned()) anchor = m_20182_();
        super.onReleased();
        refreshTicket();
    }

    /**
     * Without moving the anchor, the next tick would snap a pinned slime back to its old spot.
     */
    @Override public void m_6021_(double x, double y, double z) {
        super.m_6021_(x, y, z);
        if (isPinned()) { anchor = m_20182_(); refreshTicket(); }
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (isPinned() && !m_9236_().f_46443_) {
            if (anchor == null) anchor = m_20182_();
            // Navigation stop, no gravity, zero velocity and reset fall distance are applied every
            // tick so nothing accumulates between snaps.
            m_21573_().m_26573_(); m_20242_(true); m_20256_(Vec3.f_82478_); f_19789_ = 0;
            m_6034_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_);
            refreshTicket();
        }
        // Client-side particles appear every fifth tick, pinned or not.
        if (m_9236_().f_46443_ && f_19797_ % 5 == 0)
            m_9236_().m_7106_(ParticleTypes.f_123760_, m_20208_(0.6), m_20187_(), m_20262_(0.6), 0, 0.02, 0);
    }

    @Override public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Sneaking or holding a utility item falls through to the parent handler; otherwise only
        // the server tries to bind and sends an action-bar message when binding fails.
        if (player.m_6144_() || isUtilityItem(player.m_21120_(hand))) return super.m_6071_(player, hand);
        if (!canManage(player) || player.m_5833_()) return InteractionResult.FAIL;
        if (!m_9236_().f_46443_ && !bind(player))
            player.m_5661_(Component.m_237115_("message.slimic.ender_bind_unavailable"), true);
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    @Override public void m_142687_(Entity.RemovalReason reason) {
        // The ticket is released only for removal reasons passing m_146965_ and for dimension
        // changes.
        if (reason.m_146965_() || reason == Entity.RemovalReason.CHANGED_DIMENSION) releaseTicket();
        super.m_142687_(reason);
    }
    @Override public ItemStack m_142340_() { return new ItemStack(ModItems.ENDER_SLIME.get()); }

    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("EnderPinned", isPinned());
        // The anchor is written even when unpinned, using the current position if there is none.
        Vec3 saved = anchor == null ? m_20182_() : anchor;
        tag.m_128347_("EnderAnchorX", saved.f_82479_); tag.m_128347_("EnderAnchorY", saved.f_82480_); tag.m_128347_("EnderAnchorZ", saved.f_82481_);
    }
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_19804_.m_135381_(PINNED, tag.m_128471_("EnderPinned"));
        anchor = new Vec3(tag.m_128459_("EnderAnchorX"), tag.m_128459_("EnderAnchorY"), tag.m_128459_("EnderAnchorZ"));
        // NaN or infinite saved coordinates fall back to the current position.
        if (!Double.isFinite(anchor.f_82479_) || !Double.isFinite(anchor.f_82480_) || !Double.isFinite(anchor.f_82481_)) {
            anchor = m_20182_();
        }
        // super.setWaiting is used here to skip the unpin check in this class's override.
        if (isPinned()) { super.setWaiting(true); m_20242_(true); }
        // A tag with no EnderPinned key makes the slime start in waiting mode.
        if (!tag.m_128441_("EnderPinned")) setWaiting(true);
    }
}
