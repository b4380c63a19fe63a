/*
 * Persists which friendly slimes have been bonded into colonies and which copy of each controlled
 * slime is authoritative, either the live entity or an item. Each controlled slime has a token in
 * the tokens map, and the same token is written into the slime's ForgeData, so a copy whose
 * ColonyToken no longer matches is rejected. The stored set says whether the item copy (checked by
 * mayRestore) or the live copy (checked by mayJoin) may currently act. Every mutating method
 * changes memory first, calls flush, and on a failed flush puts back the values it overwrote.
 * recoverInterrupted and recover use the recovery snapshots to reconcile slimes and bindings that
 * were left half-moved.
 */
package io.github.tordetix.slimic.world;

import com.mojang.logging.LogUtils;

import io.github.tordetix.slimic.block.BrokenSlimeBlock;
import io.github.tordetix.slimic.entity.BagSlime;
import io.github.tordetix.slimic.entity.BoundColony;
import io.github.tordetix.slimic.entity.CompanionRegistry;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.item.FriendlySlimeItem;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.LevelResource;

/**
 * One instance is shared through get, and every change passes through flush so a failed write can
 * be undone by the caller.
 */
public final class ColonyBondingData extends SavedData {

    /**
     * BOUND is the active colony; UNBIND_RESERVED lasts from reserveUnbind until commitUnbind or
     * rollbackUnbind; RESTORED bindings no longer lock their members in memberBound.
     */
    public enum State {BOUND, UNBIND_RESERVED, RESTORED}

    /**
     * A colony made from the two members first and second, shown in the world by the
     * representative slime and belonging to owner.
     */
    public static final class Binding {
        public UUID id, owner, representative, first, second;
        public State state = State.BOUND;
        /**
         * Replaced in commit by an item built from the representative; pending and deliver read
         * its SlimeData.
         */
        public ItemStack output = ItemStack.f_41583_;
        /**
         * Set once deliver has handed output to the owner, so pending skips this binding
         * afterwards.
         */
        public boolean delivered;
        /**
         * Holds Dimension, Station and ColonyItem for recoverInterrupted while an unbind is
         * reserved; it is emptied when the unbind settles.
         */
        public CompoundTag release = new CompoundTag();
    }

    /**
     * Storage key used both by get and by flush, so both reach the same file.
     */
    public static final String NAME = "slimic_colony_bonding";
    /**
     * Keyed by binding id, in insertion order, so binding and pending return the earliest match.
     */
    private final Map<UUID, Binding> bindings = new LinkedHashMap<>();
    /**
     * Current token for each controlled slime id; an id with no entry is a regular slime that
     * token checks do not restrict.
     */
    private final Map<UUID, UUID> tokens = new HashMap<>();
    /**
     * Ids whose authoritative copy is an item rather than a live entity; mayRestore needs
     * membership and mayJoin needs its absence.
     */
    private final Set<UUID> stored = new HashSet<>();
    /**
     * Fallback items per slime id, used by recoverInterrupted and recover when a move was cut
     * short.
     */
    private final Map<UUID, ItemStack> recovery = new LinkedHashMap<>();
    /**
     * Ids that mayJoin lets in without token checks while set through admitting; not saved.
     */
    private final Set<UUID> admitting = new HashSet<>();
    /**
     * Weak so that an entity dropped by the world is not kept alive; emptied by
     * recoverInterrupted.
     */
    private final List<WeakReference<FriendlySlime>> diskAdmissions = new ArrayList<>();

    /**
     * Always fetched from the m_129783_ level of the server, whatever level is passed, so every
     * dimension shares one instance.
     */
    public static ColonyBondingData get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(ColonyBondingData::load, ColonyBondingData::new, NAME);
    }

    /**
     * Writes only when m_77764_ reports pending changes, and goes through DurableWorldData instead
     * of a plain file write.
     */
    @Override
    public void m_77757_(File file) { if (m_77764_()) DurableWorldData.checkpoint(file, this); }

    /**
     * Marks the data changed before writing; a false result tells every caller to undo its
     * in-memory changes.
     */
    public boolean flush(ServerLevel level) {
        m_77762_();
        return DurableWorldData.flush(level, NAME, this);
    }

    /**
     * Linear scan by representative; returns null when the slime heads no colony, including
     * RESTORED ones.
     */
    public Binding binding(UUID representative) {
        return bindings.values().stream().filter(b -> b.representative.equals(representative)).findFirst().orElse(null);
    }

    /**
     * True when the id is first or second of any binding not yet RESTORED, so one slime cannot
     * join two live colonies.
     */
    public boolean memberBound(UUID id) {
        return bindings.values().stream().anyMatch(b -> b.state != State.RESTORED && (b.first.equals(id) || b.second.equals(id)));
    }

    public boolean controlled(UUID id) { return tokens.containsKey(id); }

    /**
     * Checks that saved entity data is the exact colony of this BOUND binding: same Owner, the
     * binding id in ForgeData.ColonyBinding, and exactly two Members whose UUIDs equal first then
     * second, in that order, each with the same Owner. Swapped members fail.
     */
    private boolean matchingMembers(CompoundTag saved, Binding binding) {
        if (binding == null || binding.state != State.BOUND || !saved.m_128403_("Owner") || !binding.owner.equals(saved.m_128342_("Owner"))) return false;
        CompoundTag forge = saved.m_128469_("ForgeData");
        if (!forge.m_128403_("ColonyBinding") || !binding.id.equals(forge.m_128342_("ColonyBinding"))) return false;
        var members = saved.m_128469_("ColonyMembers").m_128437_("Members", 10);
        if (members.size() != 2) return false;
        UUID[] expected = {binding.first, binding.second};
        for (int i = 0; i < 2; i++) {
            CompoundTag member = members.m_128728_(i);
            if (!member.m_128403_("UUID") || !expected[i].equals(member.m_128342_("UUID")) || !member.m_128403_("Owner") || !binding.owner.equals(member.m_128342_("Owner"))) return false;
        }
        return true;
    }

    /**
     * Decides whether item data may become a live slime. A controlled id needs to be in stored and
     * carry the current token; a regular id must carry no ColonyToken. For example, with
     * tokens[A]=T and A stored, an item holding T passes; after released rotates the token to T2,
     * that same item fails.
     */
    public boolean mayRestore(CompoundTag saved) {
        if (!saved.m_128403_("UUID")) return false;
        UUID id = saved.m_128342_("UUID");
        if (memberBound(id)) return false;
        Binding binding = binding(id);
        if (binding != null && binding.state != State.BOUND) return false;
        // Data that claims colony members must match its binding; a missing binding makes
        // matchingMembers return false.
        if (saved.m_128441_("ColonyMembers") && !matchingMembers(saved, binding)) return false;
        UUID token = tokens.get(id);
        return token == null ? !saved.m_128469_("ForgeData").m_128403_("ColonyToken")
                : stored.contains(id) && token.equals(saved.m_128469_("ForgeData").m_128403_("ColonyToken") ? saved.m_128469_("ForgeData").m_128342_("ColonyToken") : null);
    }

    /**
     * Live-entity mirror of mayRestore: a controlled slime passes only when not stored and its
     * persistent ColonyToken equals the current token.
     */
    public boolean mayJoin(FriendlySlime slime) {
        // A colony entity must have its members ready and match its binding before anything else,
        // even while admitting.
        if (slime instanceof BoundColony colony && (!colony.members().ready()
                || !matchingMembers(slime.m_20240_(new CompoundTag()), binding(slime.m_20148_())))) return false;
        if (admitting.contains(slime.m_20148_())) return true;
        UUID id = slime.m_20148_();
        if (memberBound(id)) return false;
        Binding binding = binding(id);
        if (binding != null && binding.state != State.BOUND) return false;
        UUID token = tokens.get(id);
        // Without a token, a BoundColony is refused, since every committed colony representative
        // gets one in commit.
        return token == null ? !(slime instanceof BoundColony) && !slime.getPersistentData().m_128403_("ColonyToken")
                : !stored.contains(id) && token.equals(slime.getPersistentData().m_128403_("ColonyToken") ? slime.getPersistentData().m_128342_("ColonyToken") : null);
    }

    /**
     * Callers bracket an admission with true and false; the flag is lost on restart.
     */
    public void admitting(UUID id, boolean value) { if (value) admitting.add(id); else admitting.remove(id); }

    /**
     * Fails when either member already sits in a live colony or the id is taken. Token and
     * ColonyBinding are written to the representative before output is built, so the item carries
     * them; the id starts stored, so only that item passes mayRestore. If the flush fails, the
     * three maps are restored but the entity keeps its new tags.
     */
    public boolean commit(ServerLevel level, Binding binding, FriendlySlime representative) {
        if (memberBound(binding.first) || memberBound(binding.second) || bindings.containsKey(binding.id)) return false;
        UUID token = UUID.randomUUID();
        representative.getPersistentData().m_128362_("ColonyToken", token);
        representative.getPersistentData().m_128362_("ColonyBinding", binding.id);
        binding.output = FriendlySlimeItem.fromSlime(representative);
        bindings.put(binding.id, binding);
        tokens.put(binding.representative, token);
        stored.add(binding.representative);
        if (flush(level)) return true;
        bindings.remove(binding.id);
        tokens.remove(binding.representative);
        stored.remove(binding.representative);
        return false;
    }

    /**
     * Moves authority from item to live slime: the entity's token is rotated, the id leaves
     * stored, and a recovery snapshot is kept. Returns false while the level flag f_8564_ is set.
     */
    public boolean released(ServerLevel level, FriendlySlime slime) {
        if (level.f_8564_) return false;
        if (slime instanceof BoundColony && !matchingMembers(slime.m_20240_(new CompoundTag()), binding(slime.m_20148_()))) return false;
        final UUID id = slime.m_20148_();
        final UUID previous = tokens.get(id);
        // No token means a regular slime with nothing to track, but a colony entity without one is
        // refused.
        if (previous == null) return !(slime instanceof BoundColony); // Regular slime
        // Only the copy holding the current token while still stored may be released; any other
        // copy is a stale duplicate.
        if (!stored.contains(id) || !previous.equals(slime.getPersistentData().m_128342_("ColonyToken"))) return false;

        // Rotating makes any item still holding previous fail mayRestore from now on.
        UUID next = UUID.randomUUID();
        slime.getPersistentData().m_128362_("ColonyToken", next);
        tokens.put(id, next);
        stored.remove(id);
        recovery.put(id, snapshot(level, slime));
        if (!flush(level)) {
            slime.getPersistentData().m_128362_("ColonyToken", previous);
            tokens.put(id, previous);
            stored.add(id);
            recovery.remove(id);
            return false;
        }
        // The level is checkpointed after the data flush, so the recorded state never lags behind
        // the entity; a failure is logged and reported as false.
        try {
            level.m_8643_(null, true, false);
            return true;
        } catch (RuntimeException failure) {
            LogUtils.getLogger().error("Could not checkpoint released colony member {}", id, failure);
            return false;
        }
    }

    /**
     * Public form with no recipient receipt; regular slimes with no token succeed without any
     * change.
     */
    public boolean store(ServerLevel level, FriendlySlime slime) { return store(level, slime, null, null); }
    /**
     * Reverse of released: rotates the token, marks the id stored and replaces the recovery
     * snapshot, which carries recipient and receipt when both are given. A failed flush restores
     * the old token, the stored flag and the previous snapshot.
     */
    private boolean store(ServerLevel level, FriendlySlime slime, UUID recipient, UUID receipt) {
        final UUID id = slime.m_20148_();
        final UUID old = tokens.get(id);
        if (old == null) return true;
        if (level.f_8564_) return false;
        boolean wasStored = stored.contains(id);
        UUID next = UUID.randomUUID();
        tokens.put(id, next);
        // wasStored keeps rollback from removing an id that was already stored before this call.
        stored.add(id);
        slime.getPersistentData().m_128362_("ColonyToken", next);
        ItemStack previousRecovery = recovery.get(id);
        // Snapshot is taken after the entity holds the new token, so the fallback item passes
        // mayRestore.
        ItemStack fallback = snapshot(level, slime);
        if (recipient != null && receipt != null) {
            fallback.m_41784_().m_128362_("ColonyRecipient", recipient);
            fallback.m_41783_().m_128362_("ColonyRecoveryReceipt", receipt);
        }
        recovery.put(id, fallback);
        if (flush(level)) return true;
        tokens.put(id, old);
        if (!wasStored) stored.remove(id);
        slime.getPersistentData().m_128362_("ColonyToken", old);
        if (previousRecovery == null) recovery.remove(id); else recovery.put(id, previousRecovery);
        return false;
    }

    /**
     * Picks an inventory slot first and fails when m_36062_ returns a negative value; then stores
     * the slime, puts the item into that slot and saves the player.
     */
    public InteractionResult capture(ServerPlayer player, FriendlySlime slime) {
        int slot = player.m_150109_().m_36062_();
        if (slot < 0) return InteractionResult.FAIL;
        UUID receipt = UUID.randomUUID();
        // Store must succeed before the item exists, so the slime's token and stored flag already
        // point at the item copy.
        if (!store(player.m_284548_(), slime, player.m_20148_(), receipt)) return InteractionResult.FAIL;
        ItemStack item = FriendlySlimeItem.fromSlime(slime);
        player.m_150109_().m_6836_(slot, item);
        player.m_150109_().m_6596_();
        // The flag ColonyRecovery_<receipt> in the player data is what received later reads from
        // the player file to see that this item arrived.
        String received = "ColonyRecovery_" + receipt;
        player.getPersistentData().m_128379_(received, true);
        // On a failed player save the slot and flag are undone, but the data stays stored with the
        // recovery snapshot, which recoverInterrupted and recover can still use.
        if (!DurableWorldData.savePlayer(player)) {
            player.m_150109_().m_6836_(slot, ItemStack.f_41583_);
            player.getPersistentData().m_128473_(received);
            slime.m_146870_();
            return InteractionResult.FAIL;
        }
        // Only after the player file is written is the recovery snapshot dropped and the slime
        // removed from the world.
        acknowledgeStored(player.m_284548_(), slime.m_20148_());
        CompanionRegistry.get(player.m_284548_()).mark(slime, CompanionRegistry.Location.ITEM);
        slime.m_146870_();
        slime.m_21455_(true, true);
        player.f_36095_.m_38946_();
        return InteractionResult.CONSUME;
    }

    /**
     * Drops the snapshot for id once another durable copy proves the slime is safe; the flush
     * result is not checked.
     */
    public void acknowledgeStored(ServerLevel level, UUID id) { recovery.remove(id); flush(level); }

    /**
     * First BOUND, undelivered binding of owner whose output still passes mayRestore, or null.
     */
    public Binding pending(UUID owner) {
        return bindings.values().stream()
                .filter(b -> b.owner.equals(owner) && b.state == State.BOUND && !b.delivered
                        && b.output.m_41782_() && mayRestore(b.output.m_41783_().m_128469_("SlimeData")))
                .findFirst()
                .orElse(null);
    }

    /**
     * Gives output to its owner once. A ColonyDelivery_<id> flag in player data survives a crash
     * between giving the item and flushing delivered, so a retry only marks delivered.
     */
    public boolean deliver(ServerPlayer recipient, Binding binding) {
        if (binding == null || binding.delivered || !binding.owner.equals(recipient.m_20148_()) || binding.state != State.BOUND) return false;
        String receipt = "ColonyDelivery_" + binding.id;
        if (recipient.getPersistentData().m_128471_(receipt)) {
            binding.delivered = true;
            if (!flush(recipient.m_284548_())) binding.delivered = false;
            return true;
        }
        if (!mayRestore(binding.output.m_41783_().m_128469_("SlimeData"))) return false;
        // If the inventory already holds a valid copy of the representative, only the player file
        // is saved instead of giving a duplicate.
        boolean present = false;
        for (int slot = 0; slot < recipient.m_150109_().m_6643_(); slot++) {
            ItemStack item = recipient.m_150109_().m_8020_(slot);
            if (item.m_41782_() && item.m_41783_().m_128469_("SlimeData").m_128403_("UUID")
                    && binding.representative.equals(item.m_41783_().m_128469_("SlimeData").m_128342_("UUID"))
                    && mayRestore(item.m_41783_().m_128469_("SlimeData"))) { present = true; break; }
        }
        // The flag is set before the save so both reach the player file together; it is cleared
        // when the save fails.
        recipient.getPersistentData().m_128379_(receipt, true);
        if (present ? !DurableWorldData.savePlayer(recipient) : !DurableWorldData.givePlayerItems(recipient, List.of(binding.output))) {
            recipient.getPersistentData().m_128473_(receipt); return false;
        }
        binding.delivered = true;
        // A failed flush leaves delivered false but still returns true; the next call finds the
        // flag and takes the early path.
        if (!flush(recipient.m_284548_())) binding.delivered = false;
        return true;
    }

    /**
     * First step of an unbind: marks the binding UNBIND_RESERVED and keeps a copy of release, so
     * recoverInterrupted can undo the unbind after a crash.
     */
    public boolean reserveUnbind(ServerLevel level, Binding binding, CompoundTag release) {
        if (binding.state != State.BOUND) return false;
        binding.state = State.UNBIND_RESERVED;
        binding.release = release.m_6426_();
        if (flush(level)) return true;
        binding.state = State.BOUND;
        binding.release = new CompoundTag();
        return false;
    }

    /**
     * Puts the binding back to BOUND with no state check and reports only whether the flush
     * worked.
     */
    public boolean rollbackUnbind(ServerLevel level, Binding binding) {
        binding.state = State.BOUND;
        binding.release = new CompoundTag();
        return flush(level);
    }

    /**
     * Needs exactly two originals. Each gets a fresh token and a recovery snapshot and leaves
     * stored, so the live originals pass mayJoin; the binding turns RESTORED, which frees its
     * members in memberBound.
     */
    public boolean commitUnbind(ServerLevel level, Binding binding, List<BagSlime> originals) {
        if (binding.state != State.UNBIND_RESERVED || originals.size() != 2) return false;
        // Full copies let a failed flush restore all three collections however many entries were
        // touched.
        Map<UUID, UUID> before = new HashMap<>(tokens);
        Set<UUID> storedBefore = new HashSet<>(stored);
        Map<UUID, ItemStack> recoveryBefore = new LinkedHashMap<>(recovery);
        Map<UUID, UUID> persisted = new HashMap<>();
        for (BagSlime original : originals) {
            // Keeps each original's own tag, or null when absent, so rollback can remove a token
            // that was never there.
            persisted.put(original.m_20148_(), original.getPersistentData().m_128403_("ColonyToken") ? original.getPersistentData().m_128342_("ColonyToken") : null);
            UUID token = UUID.randomUUID();
            tokens.put(original.m_20148_(), token);
            stored.remove(original.m_20148_());
            original.getPersistentData().m_128362_("ColonyToken", token);
            recovery.put(original.m_20148_(), snapshot(level, original));
        }
        binding.state = State.RESTORED;
        if (flush(level)) return true;
        tokens.clear(); tokens.putAll(before);
        stored.clear(); stored.addAll(storedBefore);
        binding.state = State.UNBIND_RESERVED;
        for (BagSlime original : originals) {
            UUID previous = persisted.get(original.m_20148_());
            if (previous == null) original.getPersistentData().m_128473_("ColonyToken"); else original.getPersistentData().m_128362_("ColonyToken", previous);
        }
        recovery.clear(); recovery.putAll(recoveryBefore);
        return false;
    }

    /**
     * Checkpoints the level, then clears release so recoverInterrupted no longer has anything to
     * undo; a failed checkpoint is logged and release stays.
     */
    public void checkpointUnbound(ServerLevel level, Binding binding) {
        try {
            level.m_8643_(null, true, false);
            binding.release = new CompoundTag();
            flush(level);
        } catch (RuntimeException failure) {
            LogUtils.getLogger().error("Could not checkpoint unbound colony {}", binding.id, failure);
        }
    }

    /**
     * Read-only views; the Binding objects inside them can still be changed.
     */
    public Collection<Binding> bindings() { return Collections.unmodifiableCollection(bindings.values()); }
    public Map<UUID, ItemStack> recovery() { return Collections.unmodifiableMap(recovery); }

    /**
     * Only controlled slimes are remembered, for the first stage of recoverInterrupted.
     */
    public void diskAdmission(FriendlySlime slime) { if (controlled(slime.m_20148_())) diskAdmissions.add(new WeakReference<>(slime)); }

    /**
     * An item read from disk that still passes mayRestore for a controlled id proves the stored
     * copy exists, so the recovery snapshot is dropped.
     */
    public void storedDiskProof(ServerLevel level, ItemStack item) {
        if (!item.m_41782_()) return;
        CompoundTag data = item.m_41783_().m_128469_("SlimeData");
        if (data.m_128403_("UUID") && controlled(data.m_128342_("UUID")) && mayRestore(data)) acknowledgeStored(level, data.m_128342_("UUID"));
    }

    /**
     * For a live authoritative slime leaving the world, refreshes its recovery snapshot; stored,
     * uncontrolled or stale copies are ignored.
     */
    public void leaving(ServerLevel level, FriendlySlime slime) {
        UUID id = slime.m_20148_();
        if (!controlled(id) || stored.contains(id)) return;
        if (!mayJoin(slime)) return;
        recovery.put(id, snapshot(level, slime));
        flush(level);
    }

    /**
     * Reads the recipient's player file from disk and checks ForgeData for the
     * ColonyRecovery_<receipt> flag, so capture's proof is found even if that player is offline. A
     * missing or unreadable file means not received.
     */
    private boolean received(MinecraftServer server, ItemStack item) {
        if (!item.m_41782_() || !item.m_41783_().m_128403_("ColonyRecoveryReceipt") || !item.m_41783_().m_128403_("ColonyRecipient")) return false;
        UUID actor = item.m_41783_().m_128342_("ColonyRecipient");
        String key = "ColonyRecovery_" + item.m_41783_().m_128342_("ColonyRecoveryReceipt");
        try {
            Path path = server.m_129843_(LevelResource.f_78182_).resolve("playerdata").resolve(actor + ".dat");
            return Files.isRegularFile(path) && NbtIo.m_128937_(path.toFile()).m_128469_("ForgeData").m_128471_(key);
        } catch (IOException unreadable) { return false; }
    }

    /**
     * Item form of the slime plus the dimension id, which recoverInterrupted needs to find the
     * chunk to check.
     */
    private static ItemStack snapshot(ServerLevel level, FriendlySlime slime) {
        ItemStack item = FriendlySlimeItem.fromSlime(slime);
        item.m_41784_().m_128359_("ColonyRecoveryDimension", level.m_46472_().m_135782_().toString());
        return item;
    }

    /**
     * Runs in three stages: acknowledge live slimes remembered by diskAdmission, undo reserved
     * unbinds, then settle each recovery snapshot.
     */
    public void recoverInterrupted(MinecraftServer server) {
        for (var reference : new ArrayList<>(diskAdmissions)) {
            FriendlySlime slime = reference.get();
            // The remembered entity must still be in its level, not removed, be the entity found
            // under its UUID and pass mayJoin.
            if (slime != null && slime.isAddedToWorld() && !slime.m_213877_()
                    && slime.m_9236_() instanceof ServerLevel level && level.m_8791_(slime.m_20148_()) == slime && mayJoin(slime)) {
                acknowledgeStored(level, slime.m_20148_());
            }
        }
        diskAdmissions.clear();
        // An UNBIND_RESERVED binding goes back to BOUND, and the ColonyItem from release becomes
        // the representative's recovery snapshot.
        for (Binding binding : bindings.values()) {
            if (binding.state != State.UNBIND_RESERVED) continue;
            ResourceLocation dimension = ResourceLocation.m_135820_(binding.release.m_128461_("Dimension"));
            if (dimension == null) continue;
            ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimension));
            BlockPos station = NbtUtils.m_129239_(binding.release.m_128469_("Station"));
            // Acts only when the dimension exists and m_46805_ accepts the station position;
            // otherwise the binding stays reserved for a later call.
            if (level != null && level.m_46805_(station)) {
                ItemStack original = ItemStack.m_41712_(binding.release.m_128469_("ColonyItem"));
                CompoundTag previousRelease = binding.release.m_6426_();
                ItemStack previousRecovery = recovery.get(binding.representative);
                binding.state = State.BOUND;
                if (!original.m_41619_()) {
                    original.m_41784_().m_128359_("ColonyRecoveryDimension", dimension.toString());
                    recovery.put(binding.representative, original);
                }
                binding.release = new CompoundTag();
                if (!flush(level)) {
                    binding.state = State.UNBIND_RESERVED;
                    binding.release = previousRelease;
                    if (previousRecovery == null) recovery.remove(binding.representative); else recovery.put(binding.representative, previousRecovery);
                }
            }
        }
        // Iterates over a copy because entries are removed while looping.
        for (var entry : new ArrayList<>(recovery.entrySet())) {
            UUID id = entry.getKey(); ItemStack item = entry.getValue();
            if (!item.m_41782_()) continue;
            // A receipt flag found in the player file means the item arrived, so the snapshot is
            // dropped.
            if (received(server, item)) { recovery.remove(id); flush(server.m_129783_()); continue; }
            CompoundTag nativeData = item.m_41783_().m_128469_("SlimeData");
            boolean found = false;
            for (ServerLevel world : server.m_129785_()) {
                Entity entity = world.m_8791_(id);
                // A live authoritative copy anywhere means nothing needs recovering.
                if (entity instanceof FriendlySlime slime && mayJoin(slime)) { found = true; break; }
            }
            if (found) continue;
            ResourceLocation dimension = ResourceLocation.m_135820_(item.m_41783_().m_128461_("ColonyRecoveryDimension"));
            if (dimension == null) continue;
            ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimension));
            var position = nativeData.m_128437_("Pos", 6);
            if (level == null || position.size() != 3) continue;
            BlockPos pos = BlockPos.m_274561_(position.m_128772_(0), position.m_128772_(1), position.m_128772_(2));
            // Skipped unless m_143319_ accepts the chunk at the saved Pos, which rules out a live
            // copy that is simply unloaded; ids already stored need nothing.
            if (!level.m_143319_(new ChunkPos(pos).m_45588_()) || stored.contains(id)) continue;
            UUID old = tokens.get(id);
            CompoundTag oldNativeData = nativeData.m_6426_();
            UUID next = UUID.randomUUID();
            // Marking the snapshot stored with a fresh token makes it the only copy that passes
            // mayRestore.
            tokens.put(id, next); stored.add(id); nativeData.m_128469_("ForgeData").m_128362_("ColonyToken", next);
            // Rollback puts back the copied SlimeData, so the snapshot item does not keep the
            // unflushed token.
            if (!flush(level)) { tokens.put(id, old); stored.remove(id); item.m_41783_().m_128365_("SlimeData", oldNativeData); }
        }
    }

    /**
     * Counts only stored snapshots whose SlimeData Owner equals owner.
     */
    public boolean hasRecovery(UUID owner) {
        return recovery.entrySet().stream()
                .filter(entry -> stored.contains(entry.getKey()))
                .map(Map.Entry::getValue)
                .anyMatch(item -> item.m_41782_() && item.m_41783_().m_128469_("SlimeData").m_128403_("Owner")
                && owner.equals(item.m_41783_().m_128469_("SlimeData").m_128342_("Owner")));
    }

    /**
     * Settles at most one snapshot of this player per call, then tries delivering a pending
     * binding.
     */
    public boolean recover(ServerPlayer player) {
        recoverInterrupted(player.f_8924_);
        for (var entry : new ArrayList<>(recovery.entrySet())) {
            ItemStack item = entry.getValue();
            if (!item.m_41782_()) continue;
            CompoundTag nativeData = item.m_41783_().m_128469_("SlimeData");
            // Only the owner's snapshots that would pass mayRestore qualify.
            if (!nativeData.m_128403_("Owner") || !player.m_20148_().equals(nativeData.m_128342_("Owner")) || !mayRestore(nativeData)) continue;
            if (received(player.f_8924_, item)) {
                recovery.remove(entry.getKey());
                flush(player.m_284548_());
                return true;
            }
            boolean present = false;
            for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
                ItemStack held = player.m_150109_().m_8020_(slot);
                if (held.m_41782_() && held.m_41783_().m_128469_("SlimeData").m_128403_("UUID")
                        && entry.getKey().equals(held.m_41783_().m_128469_("SlimeData").m_128342_("UUID"))
                        && mayRestore(held.m_41783_().m_128469_("SlimeData"))) { present = true; break; }
            }
            // Full copy so a failed flush can put back the snapshot exactly as it was.
            ItemStack before = item.m_41777_();
            UUID previousToken = tokens.get(entry.getKey());
            // Without a copy in the inventory, and unless this snapshot already names this player,
            // a fresh token and receipt are written, so earlier copies and proofs stop passing.
            if (!present && (!item.m_41783_().m_128403_("ColonyRecoveryReceipt") || !item.m_41783_().m_128403_("ColonyRecipient")
                    || !player.m_20148_().equals(item.m_41783_().m_128342_("ColonyRecipient")))) {
                UUID token = UUID.randomUUID();
                tokens.put(entry.getKey(), token); // New attempt identity; older proofs are rejected.
                nativeData.m_128469_("ForgeData").m_128362_("ColonyToken", token);
                item.m_41783_().m_128362_("ColonyRecoveryReceipt", UUID.randomUUID());
                item.m_41783_().m_128362_("ColonyRecipient", player.m_20148_());
                if (!flush(player.m_284548_())) { tokens.put(entry.getKey(), previousToken); recovery.put(entry.getKey(), before); return false; }
            }
            // Covers a snapshot held in the inventory but lacking a receipt.
            if (!item.m_41783_().m_128403_("ColonyRecoveryReceipt")) {
                item.m_41783_().m_128362_("ColonyRecoveryReceipt", UUID.randomUUID());
                item.m_41783_().m_128362_("ColonyRecipient", player.m_20148_());
                if (!flush(player.m_284548_())) { recovery.put(entry.getKey(), before); return false; }
            }
            String receipt = "ColonyRecovery_" + item.m_41783_().m_128342_("ColonyRecoveryReceipt");
            player.getPersistentData().m_128379_(receipt, true);
            // A snapshot with Health of zero or less is handed over as the item from
            // BrokenSlimeBlock.recoveryItem.
            ItemStack deliverable = nativeData.m_128457_("Health") <= 0 ? BrokenSlimeBlock.recoveryItem(item) : item;
            // As in deliver, the receipt flag is set first and cleared if the player save or the
            // handover fails.
            if (present ? !DurableWorldData.savePlayer(player) : !DurableWorldData.givePlayerItems(player, List.of(deliverable))) {
                player.getPersistentData().m_128473_(receipt);
                return false;
            }
            recovery.remove(entry.getKey());
            flush(player.m_284548_());
            return true;
        }
        // When no snapshot qualified, pending returns null or a binding, and deliver turns null
        // into false.
        return deliver(player, pending(player.m_20148_()));
    }

    /**
     * Entries missing any UUID field are skipped, as are unknown State names.
     */
    public static ColonyBondingData load(CompoundTag tag) {
        ColonyBondingData result = new ColonyBondingData();
        for (Tag raw : tag.m_128437_("Bindings", 10)) {
            CompoundTag entry = (CompoundTag) raw;
            if (!entry.m_128403_("Id") || !entry.m_128403_("Owner") || !entry.m_128403_("Representative") || !entry.m_128403_("First") || !entry.m_128403_("Second")) continue;
            Binding binding = new Binding();
            binding.id = entry.m_128342_("Id"); binding.owner = entry.m_128342_("Owner"); binding.representative = entry.m_128342_("Representative");
            binding.first = entry.m_128342_("First"); binding.second = entry.m_128342_("Second");
            try { binding.state = State.valueOf(entry.m_128461_("State")); } catch (IllegalArgumentException ignored) { continue; }
            binding.output = ItemStack.m_41712_(entry.m_128469_("Output")); binding.delivered = entry.m_128471_("Delivered");
            binding.release = entry.m_128469_("Release").m_6426_(); result.bindings.put(binding.id, binding);
        }
        // Stored flags and recovery snapshots are read from inside each token entry, so an entry
        // without Token brings none of them.
        for (Tag raw : tag.m_128437_("Tokens", 10)) {
            CompoundTag entry = (CompoundTag) raw;
            if (!entry.m_128403_("Id") || !entry.m_128403_("Token")) continue;
            UUID id = entry.m_128342_("Id"); result.tokens.put(id, entry.m_128342_("Token"));
            if (entry.m_128471_("Stored")) result.stored.add(id);
            if (entry.m_128425_("Recovery", 10)) result.recovery.put(id, ItemStack.m_41712_(entry.m_128469_("Recovery")));
        }
        return result;
    }

    /**
     * Writes the mirror image of load; recovery snapshots are written inside their id's token
     * entry.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Binding binding : bindings.values()) {
            CompoundTag entry = new CompoundTag(); entry.m_128362_("Id", binding.id); entry.m_128362_("Owner", binding.owner);
            entry.m_128362_("Representative", binding.representative); entry.m_128362_("First", binding.first);
            entry.m_128362_("Second", binding.second); entry.m_128359_("State", binding.state.name());
            entry.m_128365_("Output", binding.output.m_41739_(new CompoundTag())); entry.m_128379_("Delivered", binding.delivered);
            entry.m_128365_("Release", binding.release.m_6426_()); list.add(entry);
        }
        tag.m_128365_("Bindings", list);
        ListTag epochs = new ListTag();
        tokens.forEach((id, token) -> {
            CompoundTag tokenEntry = new CompoundTag(); tokenEntry.m_128362_("Id", id); tokenEntry.m_128362_("Token", token);
            // Written for every token, so load can rebuild stored from the flag.
            tokenEntry.m_128379_("Stored", stored.contains(id));
            if (recovery.containsKey(id)) tokenEntry.m_128365_("Recovery", recovery.get(id).m_41739_(new CompoundTag()));
            epochs.add(tokenEntry);
        });
        tag.m_128365_("Tokens", epochs); return tag;
    }
}
