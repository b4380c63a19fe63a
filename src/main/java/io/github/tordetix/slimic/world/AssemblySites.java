/*
 * Keeps a saved registry of assembly sites, each an encounter tied to an anchor block, along with
 * who took part and which rewards each player is owed. A site's key is a UUID built from the world
 * seed and the anchor, and outside SlimicWorld.DIMENSION the dimension id as well, so registering
 * the same anchor again returns the existing site. Most changing methods follow one pattern:
 * snapshot the site with save, change it, call flush, and on failure put the snapshot back with
 * restore and return false. Defeat and peaceful payment add Delivery entries. claim later turns
 * each entry into tagged item stacks, using a marker in the player's persistent data and per-stack
 * receipt tags so a repeated claim does not duplicate items.
 */
package io.github.tordetix.slimic.world;

import io.github.tordetix.slimic.config.SlimicConfig;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.registry.ModItems;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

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

public final class AssemblySites extends SavedData {
  public static final String NAME = "slimic_assembly_sites";
  /**
   * In this class awaken moves a site to AWAKENING, defeated moves it from ACTIVE to DEFEATED and
   * reset moves it to DORMANT; no method here assigns ACTIVE directly, though restore can read it
   * back from a tag.
   */
  public enum State { DORMANT, AWAKENING, ACTIVE, DEFEATED }
  public enum Claim { DELIVERED, NONE, OUTPUT_FULL, STORAGE_ERROR }

  /**
   * ticks grows by 20 per presence call and is capped at 72000; contributed is set by contribute
   * and is needed, along with enough ticks, for a reward in defeated.
   */
  public static final class Participant { public int ticks; public boolean contributed; }
  /**
   * Deterministic: the same seed and anchor always give the same UUID, which matches the key
   * register uses for anchors in SlimicWorld.DIMENSION, so callers can compute that key without a
   * level.
   */
  public static UUID identity(long seed, BlockPos anchor) { return UUID.nameUUIDFromBytes((seed + ":assembly:" + anchor.m_121878_()).getBytes(StandardCharsets.UTF_8)); }
  /**
   * One entry per player and encounter; receipt links the marker in player data to the tags on the
   * granted stacks, first marks the player's first reward at this site, and delivered is set once
   * the items are in the inventory.
   */
  public static final class Delivery { public UUID player; public UUID encounter; public UUID receipt; public boolean first; public boolean delivered; }
  public static final class Site {
    public final UUID id; public final BlockPos anchor; public String dimension = SlimicWorld.DIMENSION.m_135782_().toString(); public CompoundTag body = new CompoundTag(); public State state = State.DORMANT; public UUID encounter, boss; public int awakening, absent; public long lastClear; public boolean cleared, retryFree = true; public UUID paymentOwner, paymentId; public boolean paymentPeaceful; public ColonyCohesion cohesion = new ColonyCohesion();
    public final Map<UUID, Participant> participants = new LinkedHashMap<>(); public final Set<UUID> firstReward = new HashSet<>(); public final List<Delivery> deliveries = new ArrayList<>();
    /**
     * Private so that sites are only created by register and load, both of which also put them in
     * the map.
     */
    private Site(UUID id, BlockPos anchor) { this.id = id; this.anchor = anchor.m_7949_(); }
    /**
     * awaken generates fresh encounter and boss ids, so a caller holding ids from an earlier
     * encounter gets false here.
     */
    public boolean active(UUID encounter, UUID boss) { return state == State.ACTIVE && Objects.equals(this.encounter, encounter) && Objects.equals(this.boss, boss); }
  }
  /**
   * Insertion order is kept, so claim, contribute and m_7176_ walk sites in registration or load
   * order.
   */
  private final Map<UUID, Site> sites = new LinkedHashMap<>();
  /**
   * Returns the stored instance under NAME, built with load when data exists and with the empty
   * constructor otherwise.
   */
  public static AssemblySites get(ServerLevel level) { return level.m_7654_().m_129783_().m_8895_().m_164861_(AssemblySites::load, AssemblySites::new, NAME); }
  /**
   * The file write goes through DurableWorldData.checkpoint and is skipped when m_77764_() returns
   * false.
   */
  @Override public void m_77757_(File file) { if (m_77764_()) DurableWorldData.checkpoint(file, this); }
  /**
   * The boolean from DurableWorldData.flush is what every rollback branch in this class checks.
   */
  public boolean flush(ServerLevel level) { m_77762_(); return DurableWorldData.flush(level, NAME, this); }
  public Site register(ServerLevel level, BlockPos anchor) {
    // Outside SlimicWorld.DIMENSION the dimension id is part of the hashed text, so the same
    // position in two other dimensions yields two distinct sites.
    UUID key = level.m_46472_().equals(SlimicWorld.DIMENSION)
      ? identity(level.m_7328_(), anchor)
      : UUID.nameUUIDFromBytes((level.m_7328_() + ":assembly:" + level.m_46472_().m_135782_() + ":" + anchor.m_121878_()).getBytes(StandardCharsets.UTF_8));
    // An already known key returns the stored site without flushing, so calling register again is
    // cheap and does not change the site.
    Site existing = sites.get(key); if (existing != null) return existing; Site site = new Site(key, anchor); site.dimension = level.m_46472_().m_135782_().toString(); sites.put(key, site);
    // If the new entry cannot be flushed it is removed again and null is returned, so callers must
    // handle null.
    if (!flush(level)) { sites.remove(key); return null; } return site;
  }
  public Site find(UUID id) { return sites.get(id); } public Collection<Site> sites() { return Collections.unmodifiableCollection(sites.values()); }
  public boolean awaken(ServerLevel level, Site site) {
    // An encounter already in progress is not restarted; DORMANT and DEFEATED sites can both be
    // awakened.
    if (site.state == State.ACTIVE || site.state == State.AWAKENING) return false;
    CompoundTag previous = save(site);
    // Participants are cleared so eligibility starts over, while firstReward and deliveries are
    // kept, so unclaimed rewards survive and each player's first reward stays one-time per site.
    site.state = State.AWAKENING; site.encounter = UUID.randomUUID(); site.boss = UUID.randomUUID(); site.awakening = 40; site.absent = 0; site.cohesion = new ColonyCohesion(); site.participants.clear(); site.body = new CompoundTag(); site.retryFree = true; site.paymentId = null; site.paymentOwner = null;
    if (flush(level)) return true; restore(site, previous); return false;
  }
  public boolean changeMass(ServerLevel level, Site site, Consumer<ColonyCohesion> change) {
    // Only the cohesion is snapshotted and rolled back here, not the rest of the site.
    CompoundTag previous = site.cohesion.save(); change.accept(site.cohesion); if (flush(level)) return true; site.cohesion = ColonyCohesion.load(previous); return false;
  }
  public boolean reset(ServerLevel level, Site site) {
    // Encounter, boss, participants and deliveries are left as they are; only the state and the
    // counters go back to their starting values.
    CompoundTag previous = save(site); site.state = State.DORMANT; site.absent = 0; site.awakening = 0; site.retryFree = true; if (flush(level)) return true; restore(site, previous); return false;
  }
  /**
   * Each call adds 20 to every eligible player's ticks, or 20 to absent when nobody is eligible;
   * for example three calls with no one nearby leave absent at 60. Changes here are not flushed,
   * only passed to m_77762_.
   */
  public void presence(ServerLevel level, Site site) {
    boolean present = false;
    // Only eligible players near the anchor earn participation time and
    // keep the site from counting as abandoned.
    for (ServerPlayer player : level.m_6907_()) if (eligiblePosition(player, site)) {
      present = true;
      site.participants.computeIfAbsent(player.m_20148_(), ignored -> new Participant()).ticks = Math.min(72000, site.participants.get(player.m_20148_()).ticks + 20);
    }
    // A single eligible player resets absent to 0.
    site.absent = present ? 0 : site.absent + 20; m_77762_();
  }
  public static boolean eligiblePosition(ServerPlayer player, Site site) {
    // The 48 * 48 distance bound is the same one contribute uses, so the two methods agree on who
    // counts as nearby.
    return player.m_6084_() && !player.m_5833_() && !player.m_7500_()
        && player.m_9236_().m_46472_().m_135782_().toString().equals(site.dimension)
        && player.m_20183_().m_123331_(site.anchor) <= 48 * 48;
  }
  public static void contribute(Entity source) {
    if (!(source.m_9236_() instanceof ServerLevel level)) return;
    // A player is credited for their own hits and for a FriendlySlime's hits through the slime's
    // m_21805_ id; any other source is ignored.
    UUID player = source instanceof ServerPlayer shooter ? shooter.m_20148_() : source instanceof FriendlySlime slime ? slime.m_21805_() : null;
    if (player == null) return; AssemblySites data = get(level);
    // One hit can mark the player at several active sites if their anchors lie within range of the
    // source.
    for (Site site : data.sites.values())
      if (site.state == State.ACTIVE
          && site.dimension.equals(level.m_46472_().m_135782_().toString())
          && source.m_20183_().m_123331_(site.anchor) <= 48 * 48) {
        site.participants.computeIfAbsent(player, ignored -> new Participant()).contributed = true;
        data.m_77762_();
      }
  }
  public boolean defeated(ServerLevel level, Site site) {
    // Because this requires ACTIVE and then sets DEFEATED, a second call for the same encounter
    // returns false and grants nothing.
    if (site.state != State.ACTIVE) return false;
    CompoundTag previous = save(site);
    // Only players in this level at the moment of defeat are checked, so a participant who is
    // elsewhere gets no entitlement.
    for (ServerPlayer player : level.m_6907_()) {
      Participant participant = site.participants.get(player.m_20148_());
      // Rewards need a contribution, enough participation time and presence near the anchor.
      if (participant != null && participant.contributed && participant.ticks >= SlimicConfig.ASSEMBLY_PARTICIPATION.get() && eligiblePosition(player, site)) entitle(site, player.m_20148_(), site.encounter);
    }
    // lastClear stores the level value read through m_46467_, and retryFree becomes false until
    // awaken or reset sets it back.
    site.state = State.DEFEATED; site.cleared = true; site.retryFree = false; site.lastClear = level.m_46467_(); if (flush(level)) return true; restore(site, previous); return false;
  }
  public boolean peacefulReward(ServerLevel level, Site site, UUID player) {
    // Refused once the player has had a first reward here; the random encounter id means entitle
    // never finds an existing match, and the payment fields are cleared so the same payment cannot
    // be used again.
    if (site.firstReward.contains(player)) return false; CompoundTag previous = save(site); entitle(site, player, UUID.randomUUID()); site.paymentId = null; site.paymentOwner = null; if (flush(level)) return true; restore(site, previous); return false;
  }
  private void entitle(Site site, UUID player, UUID encounter) {
    // The player and encounter pair is unique, so calling entitle again for the same encounter
    // adds nothing.
    if (site.deliveries.stream().anyMatch(delivery -> delivery.player.equals(player) && delivery.encounter.equals(encounter)))
      return;
    Delivery delivery = new Delivery();
    delivery.player = player;
    delivery.encounter = encounter;
    delivery.receipt = UUID.randomUUID();
    // Set.add returns true only the first time, so first is true for at most one delivery per
    // player per site.
    delivery.first = site.firstReward.add(player);
    site.deliveries.add(delivery);
  }
  /**
   * Handles at most one undelivered entry per call, the first one found across sites and
   * deliveries, so a player owed several rewards has to claim several times.
   */
  public Claim claim(ServerPlayer player) {
    for (Site site : sites.values()) for (Delivery delivery : site.deliveries) {
      if (!delivery.player.equals(player.m_20148_()) || delivery.delivered) continue;
      String marker = "AssemblyReward_" + delivery.receipt;
      // The marker is set just before items are given, so finding it means an earlier claim gave
      // the items but did not record delivered; the entry is only marked, and nothing is given
      // again.
      if (player.getPersistentData().m_128471_(marker)) {
        delivery.delivered = true;
        if (!flush(player.m_284548_()))
          delivery.delivered = false;
        return Claim.DELIVERED;
      }
      List<ItemStack> rewards = new ArrayList<>();
      // A first reward is one COLONY_HEART plus a LAST_RALLY_RECORD (parts 0 and 1); any later
      // reward is a single stack of two COHESION_SHARD (part 0).
      rewards.add(new ItemStack(delivery.first ? ModItems.COLONY_HEART.get() : ModItems.COHESION_SHARD.get(), delivery.first ? 1 : 2));
      if (delivery.first) rewards.add(new ItemStack(ModItems.LAST_RALLY_RECORD.get()));
      List<ItemStack> missing = new ArrayList<>();
      for (int part = 0; part < rewards.size(); part++) {
        int reward = part;
        boolean exists = false;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
          ItemStack held = player.m_150109_().m_8020_(slot);
          // A stack carrying this receipt and this part index proves that piece was already given,
          // so only the pieces that are not found are created.
          if (held.m_41782_()
              && held.m_41783_().m_128403_("AssemblyReceipt")
              && delivery.receipt.equals(held.m_41783_().m_128342_("AssemblyReceipt"))
              && held.m_41783_().m_128451_("RewardPart") == reward) {
            exists = true;
            break;
          }
        }
        if (!exists) {
          ItemStack granted = rewards.get(reward);
          granted.m_41784_().m_128362_("AssemblyReceipt", delivery.receipt);
          granted.m_41783_().m_128362_("OriginAssembly", site.id);
          granted.m_41783_().m_128362_("AssemblyEncounter", delivery.encounter);
          granted.m_41783_().m_128405_("RewardPart", reward);
          missing.add(granted);
        }
      }
      // Only fully empty main slots are counted, and merging into existing stacks is not
      // considered; a first reward with nothing found needs two empty slots.
      if (player.m_150109_().f_35974_.stream().filter(ItemStack::m_41619_).count() < missing.size())
        return Claim.OUTPUT_FULL;
      // Setting the marker before giving lets a later claim detect items given by an earlier
      // attempt; if giving fails the marker is removed so the claim can be retried.
      player.getPersistentData().m_128379_(marker, true);
      if (!DurableWorldData.givePlayerItems(player, missing)) {
        player.getPersistentData().m_128473_(marker);
        return Claim.STORAGE_ERROR;
      }
      delivery.delivered = true;
      // If the flush fails, delivered goes back to false but DELIVERED is still returned; the
      // marker stays set, so the next claim takes the marker path.
      if (!flush(player.m_284548_()))
        delivery.delivered = false;
      player.f_36095_.m_38946_();
      return Claim.DELIVERED;
    }
    return Claim.NONE;
  }

  /**
   * Writes every Site field except the participants' parents; optional UUIDs are left out when
   * null, and restore turns their absence back into null.
   */
  private static CompoundTag save(Site site) { CompoundTag tag = new CompoundTag(); tag.m_128362_("Id", site.id); tag.m_128365_("Anchor", NbtUtils.m_129224_(site.anchor)); tag.m_128359_("Dimension", site.dimension); tag.m_128365_("Body", site.body.m_6426_()); tag.m_128359_("State", site.state.name()); if (site.encounter != null) tag.m_128362_("Encounter", site.encounter); if (site.boss != null) tag.m_128362_("Boss", site.boss); tag.m_128405_("Awakening", site.awakening); tag.m_128405_("Absent", site.absent); tag.m_128356_("LastClear", site.lastClear); tag.m_128379_("Cleared", site.cleared); tag.m_128379_("RetryFree", site.retryFree); if (site.paymentOwner != null) tag.m_128362_("PaymentOwner", site.paymentOwner); if (site.paymentId != null) tag.m_128362_("PaymentId", site.paymentId); tag.m_128379_("PaymentPeaceful", site.paymentPeaceful); tag.m_128365_("Cohesion", site.cohesion.save());
    ListTag participants = new ListTag(); site.participants.forEach((id, participant) -> { CompoundTag entry = new CompoundTag(); entry.m_128362_("Id", id); entry.m_128405_("Ticks", participant.ticks); entry.m_128379_("Contributed", participant.contributed); participants.add(entry); }); tag.m_128365_("Participants", participants); ListTag first = new ListTag(); site.firstReward.forEach(id -> first.add(NbtUtils.m_129226_(id))); tag.m_128365_("FirstReward", first); ListTag deliveries = new ListTag(); for (Delivery delivery : site.deliveries) { CompoundTag entry = new CompoundTag(); entry.m_128362_("Player", delivery.player); entry.m_128362_("Encounter", delivery.encounter); entry.m_128362_("Receipt", delivery.receipt); entry.m_128379_("First", delivery.first); entry.m_128379_("Delivered", delivery.delivered); deliveries.add(entry); } tag.m_128365_("Deliveries", deliveries); return tag; }
  /**
   * Reads defensively: an unknown State becomes DORMANT, awakening is clamped to 0..40, negative
   * absent and ticks become 0, a missing RetryFree means true, and list entries without their ids
   * are skipped. The collections are cleared first so a rollback fully replaces them; id and
   * anchor are final and never touched.
   */
  private static void restore(Site site, CompoundTag tag) { site.dimension = tag.m_128441_("Dimension") ? tag.m_128461_("Dimension") : SlimicWorld.DIMENSION.m_135782_().toString(); site.body = tag.m_128469_("Body").m_6426_(); try { site.state = State.valueOf(tag.m_128461_("State")); } catch (IllegalArgumentException invalid) { site.state = State.DORMANT; } site.encounter = tag.m_128403_("Encounter") ? tag.m_128342_("Encounter") : null; site.boss = tag.m_128403_("Boss") ? tag.m_128342_("Boss") : null; site.awakening = Math.max(0, Math.min(40, tag.m_128451_("Awakening"))); site.absent = Math.max(0, tag.m_128451_("Absent")); site.lastClear = tag.m_128454_("LastClear"); site.cleared = tag.m_128471_("Cleared"); site.retryFree = !tag.m_128441_("RetryFree") || tag.m_128471_("RetryFree"); site.paymentOwner = tag.m_128403_("PaymentOwner") ? tag.m_128342_("PaymentOwner") : null; site.paymentId = tag.m_128403_("PaymentId") ? tag.m_128342_("PaymentId") : null; site.paymentPeaceful = tag.m_128471_("PaymentPeaceful"); site.cohesion = ColonyCohesion.load(tag.m_128469_("Cohesion")); site.participants.clear(); site.firstReward.clear(); site.deliveries.clear(); for (Tag raw : tag.m_128437_("Participants", 10)) { CompoundTag entry = (CompoundTag) raw; if (!entry.m_128403_("Id")) continue; Participant participant = new Participant(); participant.ticks = Math.max(0, entry.m_128451_("Ticks")); participant.contributed = entry.m_128471_("Contributed"); site.participants.put(entry.m_128342_("Id"), participant); } for (Tag raw : tag.m_128437_("FirstReward", 11)) try { site.firstReward.add(NbtUtils.m_129233_(raw)); } catch (IllegalArgumentException ignored) {} for (Tag raw : tag.m_128437_("Deliveries", 10)) { CompoundTag entry = (CompoundTag) raw; if (!entry.m_128403_("Player") || !entry.m_128403_("Encounter") || !entry.m_128403_("Receipt")) continue; Delivery delivery = new Delivery(); delivery.player = entry.m_128342_("Player"); delivery.encounter = entry.m_128342_("Encounter"); delivery.receipt = entry.m_128342_("Receipt"); delivery.first = entry.m_128471_("First"); delivery.delivered = entry.m_128471_("Delivered"); site.deliveries.add(delivery); } }
  /**
   * Entries without an Id or a compound Anchor are dropped instead of failing the whole load.
   */
  public static AssemblySites load(CompoundTag tag) { AssemblySites data = new AssemblySites(); for (Tag raw : tag.m_128437_("Sites", 10)) { CompoundTag saved = (CompoundTag) raw; if (!saved.m_128403_("Id") || !saved.m_128425_("Anchor", 10)) continue; Site site = new Site(saved.m_128342_("Id"), NbtUtils.m_129239_(saved.m_128469_("Anchor"))); restore(site, saved); data.sites.put(site.id, site); } return data; }
  /**
   * Writes the Sites list that load reads back, one save tag per site in map order.
   */
  @Override public CompoundTag m_7176_(CompoundTag tag) { ListTag list = new ListTag(); sites.values().forEach(site -> list.add(save(site))); tag.m_128365_("Sites", list); return tag; }
}
