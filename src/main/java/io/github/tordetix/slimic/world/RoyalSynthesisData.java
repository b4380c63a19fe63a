/*
 * Keeps a world-saved journal of royal synthesis runs: which two input slime ids each run used up,
 * the latest run at each station, the token each result slime must carry, and snapshots of results
 * being released. Callers reserve an input pair, then commit a Transaction. commit, released and
 * deliver each change the in-memory maps, try DurableWorldData.flush, and put back the prior
 * values when that flush fails. mayRestore and released decide whether a result entity may come
 * back by comparing its SynthesisToken with the one stored here. deliver hands out the output
 * stack after checking the delivered flag and the inventory. load rebuilds the indexes from the
 * tag that m_7176_ writes.
 */
package io.github.tordetix.slimic.world;

import com.mojang.logging.LogUtils;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.item.FriendlySlimeItem;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/** Consumption and delivery journal for royal synthesis. */
public final class RoyalSynthesisData extends SavedData {
  /**
   * Key that get looks the data up under, and the name passed to each flush call in this class.
   */
  public static final String NAME = "slimic_royal_synthesis";

  /**
   * Passes the file to DurableWorldData.checkpoint only when m_77764_() returns true; otherwise it
   * does nothing.
   */
  public void m_77757_(File file) {
    if (m_77764_()) {
      DurableWorldData.checkpoint(file, this);
    }
  }

  /**
   * One synthesis run: its id, owner, the two input ids it used up, the result entity id, the
   * station's dimension and position, both point totals, the output stack and the input images
   * before and after. output and delivered stay mutable because deliver may swap in a recovery
   * snapshot and reset the flag.
   */
  public static final class Transaction {
    public final UUID id, owner, normal, ancient, result;
    public final String dimension;
    public final BlockPos position;
    public final long normalPoints, ancientPoints;
    public ItemStack output;
    public final List<ItemStack> before, after;
    public boolean delivered;

    Transaction(
        UUID id,
        UUID owner,
        UUID normal,
        UUID ancient,
        UUID result,
        String dimension,
        BlockPos position,
        long normalPoints,
        long ancientPoints,
        ItemStack output,
        List<ItemStack> before,
        List<ItemStack> after) {
      this.id = id;
      this.owner = owner;
      this.normal = normal;
      this.ancient = ancient;
      this.result = result;
      this.dimension = dimension;
      this.position = position.m_7949_();
      this.normalPoints = normalPoints;
      this.ancientPoints = ancientPoints;
      this.output = output.m_41777_();
      this.before = copy(before);
      this.after = copy(after);
    }
  }
  /**
   * Insertion-ordered, so pendingFor returns the earliest matching run and m_7176_ writes runs in
   * commit or load order.
   */
  private final Map<UUID, Transaction> transactions = new LinkedHashMap<>();
  /**
   * Pairs the dimension name with the long from m_121878_, so station lookups in latest compare by
   * value.
   */
  private record StationKey(String dimension, long position) {}
  /**
   * Newest run per station. A failed commit puts the replaced entry back, and in load a later list
   * entry overwrites an earlier one.
   */
  private final Map<StationKey, Transaction> latest = new HashMap<>();
  /**
   * Input id to the id of the run that used it up. m_7176_ does not write this map; load rebuilds
   * it from the runs.
   */
  private final Map<UUID, UUID> consumed = new HashMap<>();
  private final Map<UUID, UUID> resultTokens = new HashMap<>();
  /**
   * Snapshot item for a result whose token released has rotated but whose checkpoint was not
   * confirmed; deliver can hand it out as the result.
   */
  private final Map<UUID, ItemStack> releaseRecovery = new HashMap<>();
  /**
   * Result ids partway through released. pendingFor and deliver skip them. Not saved, so it starts
   * empty after load.
   */
  private final Set<UUID> releasing = new HashSet<>();
  /**
   * Input ids reserved for a run in progress. Memory only, and commit does not remove them; only
   * release does.
   */
  private final Set<UUID> pending = new HashSet<>();

  public static RoyalSynthesisData get(ServerLevel level) {
    return level.m_7654_().m_129783_().m_8895_().m_164861_(RoyalSynthesisData::load, RoyalSynthesisData::new, NAME);
  }

  private static List<ItemStack> copy(List<ItemStack> items) {
    return items.stream().map(ItemStack::m_41777_).toList();
  }

  public boolean consumed(UUID id) {
    return consumed.containsKey(id);
  }

  public boolean unavailable(UUID id) {
    return consumed(id) || pending.contains(id);
  }

  /**
   * Fails if the ids are equal or if either is already consumed or reserved, so two runs cannot
   * share an input. Example: after reserve(A, B), reserve(B, C) returns false until release(A, B).
   */
  public boolean reserve(UUID first, UUID second) {
    if (first.equals(second) || consumed(first) || consumed(second) || pending.contains(first) || pending.contains(second)) {
      return false;
    }
    pending.add(first);
    pending.add(second);
    return true;
  }

  /**
   * Removes both ids whether or not they were reserved.
   */
  public void release(UUID first, UUID second) {
    pending.remove(first);
    pending.remove(second);
  }

  public Transaction transaction(UUID id) {
    return transactions.get(id);
  }

  public Transaction lastAt(String dimension, BlockPos position) {
    return latest.get(new StationKey(dimension, position.m_121878_()));
  }

  /**
   * Decides whether the inputs shown at a station are an old image of a run already applied. Only
   * the first two stacks are checked. Empty stacks are skipped, and any other stack whose
   * SlimeData lacks a consumed UUID makes the answer false.
   */
  public boolean staleImage(String dimension, BlockPos position, UUID applied, List<ItemStack> inputs) {
    for (int index = 0; index < Math.min(2, inputs.size()); index++) {
      ItemStack item = inputs.get(index);
      if (item.m_41619_()) {
        continue;
      }
      CompoundTag saved =
          item.m_41782_() ? item.m_41783_().m_128469_("SlimeData") : new CompoundTag();
      if (!saved.m_128403_("UUID") || !consumed(saved.m_128342_("UUID"))) {
        return false;
      }
    }
    // When the run already applied at this same station is known, that is enough. Otherwise the
    // inputs must match, stack for stack, the before image of some run at this station.
    Transaction prior = applied == null ? null : transactions.get(applied);
    if (prior != null && prior.dimension.equals(dimension) && prior.position.equals(position)) {
      return true;
    }
    for (Transaction transaction : transactions.values()) {
      if (!transaction.dimension.equals(dimension)
          || !transaction.position.equals(position)
          || transaction.before.size() != inputs.size()) {
        continue;
      }
      boolean matches = true;
      for (int i = 0; i < inputs.size(); i++) {
        matches &= ItemStack.m_41728_(inputs.get(i), transaction.before.get(i));
      }
      if (matches) {
        return true;
      }
    }
    return false;
  }

  /**
   * Because && binds tighter than ||, a run counts when it is undelivered, or when it has a
   * recovery snapshot and is not partway through release.
   */
  public Transaction pendingFor(UUID owner) {
    return transactions.values().stream()
        .filter(
            tx ->
                tx.owner.equals(owner)
                    && (!tx.delivered
                        || releaseRecovery.containsKey(tx.result) && !releasing.contains(tx.result)))
        .findFirst()
        .orElse(null);
  }

  /**
   * Refuses when either input is already consumed or the run id is already known. The result's
   * current token is read from SlimeData, ForgeData, SynthesisToken on the output stack.
   */
  public boolean commit(ServerLevel level, Transaction tx) {
    if (consumed(tx.normal) || consumed(tx.ancient) || transactions.containsKey(tx.id)) {
      return false;
    }
    transactions.put(tx.id, tx);
    StationKey key = new StationKey(tx.dimension, tx.position.m_121878_());
    Transaction prior = latest.put(key, tx);
    consumed.put(tx.normal, tx.id);
    consumed.put(tx.ancient, tx.id);
    UUID token =
        tx.output.m_41783_().m_128469_("SlimeData").m_128469_("ForgeData").m_128342_("SynthesisToken");
    resultTokens.put(tx.result, token);
    m_77762_();
    // The commit stands only if the flush succeeds; otherwise every map change above is undone, so
    // memory matches what was last saved.
    if (DurableWorldData.flush(level, NAME, this)) {
      return true;
    }
    // Undo only this failed commit's entries and restore the station's previous record.
    transactions.remove(tx.id);
    if (prior == null) latest.remove(key);
    else latest.put(key, prior);
    consumed.remove(tx.normal);
    consumed.remove(tx.ancient);
    resultTokens.remove(tx.result);
    m_77762_();
    return false;
  }

  /**
   * Decides whether an entity tag may be loaded back. It needs a UUID that is neither consumed nor
   * reserved. With no token on record, only tags without a SynthesisTransaction pass. With a token
   * on record, the tag must carry the same SynthesisToken. Example: after released rotates T1 to
   * T2, a copy still tagged T1 is refused.
   */
  public boolean mayRestore(CompoundTag entity) {
    if (!entity.m_128403_("UUID")) {
      return false;
    }
    UUID id = entity.m_128342_("UUID");
    if (unavailable(id)) {
      return false;
    }
    UUID token = resultTokens.get(id);
    if (token == null) {
      return !entity.m_128469_("ForgeData").m_128403_("SynthesisTransaction");
    }
    CompoundTag data = entity.m_128469_("ForgeData");
    return data.m_128403_("SynthesisToken") && token.equals(data.m_128342_("SynthesisToken"));
  }

  /**
   * Commits the transaction token before the live or snapshotted entity may re-enter the world.
   */
  public boolean released(ServerLevel level, FriendlySlime slime) {
    // With no token on record this is not a synthesis result, and it may leave unless its id was
    // used up as an input.
    UUID previous = resultTokens.get(slime.m_20148_());
    if (previous == null) {
      return !consumed(slime.m_20148_());
    }
    CompoundTag persistent = slime.getPersistentData();
    Transaction tx =
        persistent.m_128403_("SynthesisTransaction")
            ? transactions.get(persistent.m_128342_("SynthesisTransaction"))
            : null;
    // Refuses when the persistent data names no known run, or when level.f_8564_ is set.
    if (tx == null || level.f_8564_) {
      return false;
    }
    // Rotates the token. The snapshot and the journal get the new token first, and the previous
    // token is restored if that flush fails.
    UUID next = UUID.randomUUID();
    ItemStack snapshot = FriendlySlimeItem.fromSlime(slime);
    snapshot.m_41783_().m_128469_("SlimeData").m_128469_("ForgeData").m_128362_("SynthesisToken", next);
    releaseRecovery.put(slime.m_20148_(), snapshot);
    releasing.add(slime.m_20148_());
    resultTokens.put(slime.m_20148_(), next);
    m_77762_();
    if (!DurableWorldData.flush(level, NAME, this)) {
      resultTokens.put(slime.m_20148_(), previous);
      releaseRecovery.remove(slime.m_20148_());
      releasing.remove(slime.m_20148_());
      return false;
    }
    // The live entity gets the new token only after the journal holding it was flushed.
    persistent.m_128362_("SynthesisToken", next);
    try {
      // If this call throws, the snapshot stays in releaseRecovery and releasing is cleared, so
      // pendingFor offers the run again and deliver can rebuild the result from the snapshot.
      level.m_8643_(null, true, false);
    } catch (RuntimeException failure) {
      // The checkpoint failed; keep the recovery snapshot and refuse the release.
      releasing.remove(slime.m_20148_());
      LogUtils.getLogger()
          .error("Could not checkpoint released synthesis companion {}", slime.m_20148_(), failure);
      return false;
    }
    // On success the snapshot is dropped. The result of this second flush is ignored.
    releaseRecovery.remove(slime.m_20148_());
    releasing.remove(slime.m_20148_());
    m_77762_();
    DurableWorldData.flush(level, NAME, this);
    return true;
  }

  public boolean deliver(ServerPlayer owner, Transaction tx) {
    if (!tx.owner.equals(owner.m_20148_()) || releasing.contains(tx.result)) {
      return false;
    }
    ItemStack recovery = releaseRecovery.get(tx.result);
    // A snapshot is waiting from an unfinished release.
    if (recovery != null) {
      // If the released companion has already been restored, recreating it
      // from the pre-release snapshot would conjure a second identity.  The
      // live copy proves the rotation checkpoint completed; just clear the
      // pending state without delivering another item.
      for (ServerLevel world : owner.f_8924_.m_129785_()) {
        // Searches every server level for a live entity with the result id. If its tag passes
        // mayRestore, it already carries the current token, so only the snapshot is cleared.
        Entity entity = world.m_8791_(tx.result);
        if (entity instanceof FriendlySlime slime && mayRestore(slime.m_20240_(new CompoundTag()))) {
          releaseRecovery.remove(tx.result);
          m_77762_();
          DurableWorldData.flush(owner.m_284548_(), NAME, this);
          return false;
        }
      }
      // The same free-slot check as below, made before any state changes.
      if (owner.m_150109_().m_36062_() < 0) {
        return false;
      }
      UUID previous = resultTokens.get(tx.result);
      UUID next = UUID.randomUUID();
      // Swaps in a copy of the snapshot under a fresh token and clears delivered, so the normal
      // path below hands it out. All four changes are reverted if the flush fails.
      ItemStack before = tx.output;
      boolean deliveredBefore = tx.delivered;
      tx.output = recovery.m_41777_();
      tx.output.m_41783_().m_128469_("SlimeData").m_128469_("ForgeData").m_128362_("SynthesisToken", next);
      tx.delivered = false;
      resultTokens.put(tx.result, next);
      releaseRecovery.remove(tx.result);
      m_77762_();
      if (!DurableWorldData.flush(owner.m_284548_(), NAME, this)) {
        tx.output = before;
        tx.delivered = deliveredBefore;
        resultTokens.put(tx.result, previous);
        releaseRecovery.put(tx.result, recovery);
        return false;
      }
    }
    if (tx.delivered) {
      return false;
    }
    // A checkpoint may have persisted inventory-delivery before the flag flush
    // below was lost. Find the exact transaction stack instead of issuing a
    // second reward.
    for (int slot = 0; slot < owner.m_150109_().m_6643_(); slot++) {
      ItemStack item = owner.m_150109_().m_8020_(slot);
      if (isResult(item, tx)) {
        // The stack is already present; only durably record that fact.
        if (!DurableWorldData.savePlayer(owner)) {
          return false;
        }
        tx.delivered = true;
        m_77762_();
        DurableWorldData.flush(owner.m_284548_(), NAME, this);
        return true;
      }
    }
    // Check for a free slot before handing over the output.
    int slot = owner.m_150109_().m_36062_();
    if (slot < 0) {
      return false;
    }
    // If the hand-over fails, delivered stays false and the run can be retried.
    if (!DurableWorldData.givePlayerItems(owner, List.of(tx.output))) {
      return false;
    }
    tx.delivered = true;
    m_77762_();
    DurableWorldData.flush(owner.m_284548_(), NAME, this);
    owner.f_36095_.m_38946_();
    return true;
  }

  /**
   * True only when the stack's ForgeData names this run and carries the same SynthesisToken as
   * tx.output. A stack from before a token rotation fails the token check and is not taken as
   * delivered.
   */
  private static boolean isResult(ItemStack item, Transaction tx) {
    return item.m_41782_()
        && item.m_41783_().m_128469_("SlimeData").m_128469_("ForgeData").m_128403_("SynthesisTransaction")
        && tx.id.equals(
            item.m_41783_().m_128469_("SlimeData").m_128469_("ForgeData").m_128342_("SynthesisTransaction"))
        && item.m_41783_().m_128469_("SlimeData").m_128469_("ForgeData").m_128403_("SynthesisToken")
        && tx.output.m_41783_().m_128469_("SlimeData").m_128469_("ForgeData").m_128342_("SynthesisToken").equals(
            item.m_41783_().m_128469_("SlimeData").m_128469_("ForgeData").m_128342_("SynthesisToken"));
  }

  private static ListTag stacks(List<ItemStack> items) {
    var list = new ListTag();
    items.forEach(item -> list.add(item.m_41739_(new CompoundTag())));
    return list;
  }

  /**
   * Reads only compound entries (NBT type 10) from the named list.
   */
  private static List<ItemStack> stacks(CompoundTag tag, String name) {
    return tag.m_128437_(name, 10).stream()
        .map(raw -> ItemStack.m_41712_((CompoundTag) raw))
        .toList();
  }

  /**
   * Writes Schema 1 together with the runs, the result tokens and the recovery snapshots.
   * consumed, latest, pending and releasing are not written.
   */
  @Override
  public CompoundTag m_7176_(CompoundTag tag) {
    var list = new ListTag();
    for (Transaction tx : transactions.values()) {
      var data = new CompoundTag();
      data.m_128362_("Id", tx.id);
      data.m_128362_("Owner", tx.owner);
      data.m_128362_("Normal", tx.normal);
      data.m_128362_("Ancient", tx.ancient);
      data.m_128362_("Result", tx.result);
      data.m_128359_("Dimension", tx.dimension);
      data.m_128365_("Position", NbtUtils.m_129224_(tx.position));
      data.m_128356_("NormalPoints", tx.normalPoints);
      data.m_128356_("AncientPoints", tx.ancientPoints);
      data.m_128365_("Output", tx.output.m_41739_(new CompoundTag()));
      data.m_128365_("Before", stacks(tx.before));
      data.m_128365_("After", stacks(tx.after));
      data.m_128379_("Delivered", tx.delivered);
      list.add(data);
    }
    tag.m_128405_("Schema", 1);
    tag.m_128365_("Transactions", list);
    var tokens = new ListTag();
    resultTokens.forEach(
        (id, token) -> {
          var tokenEntry = new CompoundTag();
          tokenEntry.m_128362_("Id", id);
          tokenEntry.m_128362_("Token", token);
          tokens.add(tokenEntry);
        });
    tag.m_128365_("ResultTokens", tokens);
    var recoveries = new ListTag();
    releaseRecovery.forEach(
        (id, item) -> {
          var entry = new CompoundTag();
          entry.m_128362_("Id", id);
          entry.m_128365_("Item", item.m_41739_(new CompoundTag()));
          recoveries.add(entry);
        });
    tag.m_128365_("ReleaseRecovery", recoveries);
    return tag;
  }

  /**
   * Skips entries missing any of the five ids or with an empty output, so their inputs no longer
   * count as consumed. Schema is not read.
   */
  public static RoyalSynthesisData load(CompoundTag tag) {
    var result = new RoyalSynthesisData();
    for (Tag raw : tag.m_128437_("Transactions", 10)) {
      var d = (CompoundTag) raw;
      if (!d.m_128403_("Id") || !d.m_128403_("Owner") || !d.m_128403_("Normal") || !d.m_128403_("Ancient")
          || !d.m_128403_("Result")) {
        continue;
      }
      ItemStack output = ItemStack.m_41712_(d.m_128469_("Output"));
      if (output.m_41619_()) continue;
      var tx =
          new Transaction(
              d.m_128342_("Id"),
              d.m_128342_("Owner"),
              d.m_128342_("Normal"),
              d.m_128342_("Ancient"),
              d.m_128342_("Result"),
              d.m_128461_("Dimension"),
              NbtUtils.m_129239_(d.m_128469_("Position")),
              d.m_128454_("NormalPoints"),
              d.m_128454_("AncientPoints"),
              output,
              stacks(d, "Before"),
              stacks(d, "After"));
      tx.delivered = d.m_128471_("Delivered");
      result.transactions.put(tx.id, tx);
      result.latest.put(new StationKey(tx.dimension, tx.position.m_121878_()), tx);
      result.consumed.put(tx.normal, tx.id);
      result.consumed.put(tx.ancient, tx.id);
    }
    for (Tag raw : tag.m_128437_("ResultTokens", 10)) {
      var d = (CompoundTag) raw;
      if (d.m_128403_("Id") && d.m_128403_("Token")) {
        result.resultTokens.put(d.m_128342_("Id"), d.m_128342_("Token"));
      }
    }
    for (Tag raw : tag.m_128437_("ReleaseRecovery", 10)) {
      var entry = (CompoundTag) raw;
      ItemStack item = ItemStack.m_41712_(entry.m_128469_("Item"));
      // Recovery entries with no id or an empty item are dropped.
      if (entry.m_128403_("Id") && !item.m_41619_()) {
        result.releaseRecovery.put(entry.m_128342_("Id"), item);
      }
    }
    return result;
  }
}
