/*
 * Binds exactly two BagSlime members into one representative FriendlySlime and keeps them in step
 * with it. project() pushes combined stats, vitals, appearance and bag spans onto the
 * representative. syncVitals() takes the representative's health and stamina changes since the
 * last push and spreads them back over the members. Growth (points, activity progress, cost level)
 * is shared: setGrowth writes one set of values to both members, and individualGrowthLevels keeps
 * each member's own level for unbinding. load and save round-trip the pair through NBT, and
 * prepareUnbind rebuilds both members as fresh entities.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.registry.ModEntities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class ColonyMembers {
   /**
    * The slime that stands in for the pair in the world; project writes to it and syncVitals reads
    * from it.
    */
   private final FriendlySlime representative;
   /**
    * Holds either zero or two members: load clears the list on any failure, so a partial pair
    * never survives loading.
    */
   private final List<BagSlime> members = new ArrayList(2);
   /**
    * Reentrancy guard set only while project runs; syncVitals does nothing while it is set, so
    * vitals pushed mid-projection are not read back as changes.
    */
   private boolean projecting;
   /**
    * Health last pushed to or read from the representative; syncVitals treats the representative's
    * health minus this value as damage or healing to apply to the members.
    */
   private float health;
   /**
    * Stamina baseline, used by syncVitals the same way health is.
    */
   private float energy;
   /**
    * Healing the members had no room for; it soaks up damage before the members do and goes to the
    * training member on unbind.
    */
   private float extraLife;
   /**
    * Each member's own growth cost level, index-aligned with members; activity raises both by the
    * same count of gained points.
    */
   private int[] individualGrowthLevels = new int[2];
   /**
    * Storage slot counts of the two bags; empty until the pair is ready.
    */
   private List<Integer> spans = List.of();

   public ColonyMembers(FriendlySlime representative) {
      this.representative = representative;
   }

   /**
    * Most methods index members 0 and 1 directly, so callers must check this first.
    */
   public boolean ready() {
      return this.members.size() == 2;
   }

   public boolean projecting() {
      return this.projecting;
   }

   public List<BagSlime> records() {
      return List.copyOf(this.members);
   }

   public List<SlimeBag> bags() {
      return this.members.stream().map(BagSlime::getBag).toList();
   }

   public List<Integer> spans() {
      return this.spans;
   }

   /**
    * Resets spans to the bags' current slot counts, dropping any larger spans restored by load.
    */
   void compactBagSpans() {
      if (this.ready()) {
         this.spans = this.bags().stream().map(SlimeBag::storageSlots).toList();
      }
   }

   /**
    * The first member carries the pair's dye, effects, leftover life and equipment.
    */
   public BagSlime trainingMember() {
      return this.members.get(0);
   }

   public void clear() {
      this.members.clear();
      this.extraLife = 0.0F;
      this.individualGrowthLevels = new int[2];
      this.spans = List.of();
   }

   public void load(CompoundTag tag) {
      this.clear();
      // Loads only when Schema is absent or is 1, 2 or 3; any other schema leaves the colony
      // empty, because clear() already ran.
      if (!tag.m_128441_("Schema") || tag.m_128451_("Schema") >= 1 && tag.m_128451_("Schema") <= 3) {
         // Type 10 selects compound entries, one saved entity per member.
         ListTag list = tag.m_128437_("Members", 10);
         if (list.size() != 2) {
            return;
         }

         // Members must match the representative's kind: transport members for a bound transport
         // slime, combat members otherwise.
         EntityType<? extends BagSlime> type = this.representative instanceof BoundTransportSlime ? (EntityType)ModEntities.TRANSPORT_SLIME.get() : (EntityType)ModEntities.COMBAT_SLIME.get();
         Set<UUID> ids = new HashSet();
         UUID owner = null;
         Iterator iterator = list.iterator();

         Entity entity;
         while(true) {
            if (!iterator.hasNext()) {
               // Rejects the pair if the two bags together hold more slots than an int can count,
               // since spans and tuning work in int slot indices.
               if ((long)this.bags().stream().mapToLong(SlimeBag::storageSlots).sum() > Integer.MAX_VALUE) {
                  this.members.clear();
                  return;
               }

               // The combined maximum health and stamina must fit in a float, because project sums
               // them onto the representative.
               if (this.members.stream().mapToDouble(LivingEntity::m_21233_).sum() <= Float.MAX_VALUE && this.members.stream().mapToDouble(FriendlySlime::getMaxStamina).sum() <= Float.MAX_VALUE) {
                  // Saved per-member levels are used only when they come from schema 3, hold
                  // exactly two values in 0..1000000, and their larger value equals the members'
                  // combined cost level; otherwise each member's own level is taken.
                  boolean exactGrowth = tag.m_128451_("Schema") == 3 && tag.m_128465_("IndividualGrowthLevels").length == 2 && Arrays.stream(tag.m_128465_("IndividualGrowthLevels")).allMatch((value) -> {
                     return value >= 0 && value <= 1000000;
                  }) && Math.max(tag.m_128465_("IndividualGrowthLevels")[0], tag.m_128465_("IndividualGrowthLevels")[1]) == this.growthCostLevel();

                  for(int i = 0; i < 2; ++i) {
                     this.individualGrowthLevels[i] = exactGrowth ? tag.m_128465_("IndividualGrowthLevels")[i] : this.members.get(i).growthCostLevel();
                  }

                  this.normalizeGrowth();
                  this.extraLife = Float.isFinite(tag.m_128457_("ExtraLife")) ? Math.max(0.0F, tag.m_128457_("ExtraLife")) : 0.0F;
                  // The representative takes the owner UUID that every member was checked to
                  // share.
                  this.representative.m_21816_(owner);
                  this.representative.m_7105_(true);
                  this.project();
                  // getInt yields 0 for a missing key, so saved spans can only widen the spans
                  // that project just computed; the widened pair is kept only if its sum fits an
                  // int.
                  int firstSpan = Math.max(this.spans.get(0), tag.m_128451_("FirstSpan"));
                  int secondSpan = Math.max(this.spans.get(1), tag.m_128451_("SecondSpan"));
                  if ((long)firstSpan + (long)secondSpan <= Integer.MAX_VALUE) {
                     this.spans = List.of(firstSpan, secondSpan);
                  }

                  return;
               }

               this.members.clear();
               return;
            }

            Tag value = (Tag)iterator.next();
            CompoundTag memberTag = (CompoundTag)value;
            // Each member needs loadable slime data, a UUID and an owner. Its UUID must be unique
            // within the list and differ from the representative's, and its owner must match the
            // previous member's. Any failure breaks out and empties the list.
            if (!SlimeData.canLoad(memberTag) || !memberTag.m_128403_("UUID") || !memberTag.m_128403_("Owner") || !ids.add(memberTag.m_128342_("UUID")) || memberTag.m_128342_("UUID").equals(this.representative.m_20148_()) || owner != null && !owner.equals(memberTag.m_128342_("Owner"))) {
               break;
            }

            // Builds a separate entity from the saved data; it is not added to the world here,
            // only held as a member.
            entity = EntityType.m_20645_(memberTag.m_6426_(), this.representative.m_9236_(), (spawned) -> {
               return spawned;
            });
            if (!(entity instanceof BagSlime)) {
               break;
            }

            BagSlime member = (BagSlime)entity;
            if (member.m_6095_() != type) {
               break;
            }

            owner = member.m_21805_();
            // Members are marked waiting while they live inside the colony.
            member.setWaiting(true);
            this.members.add(member);
         }

         this.members.clear();
      } else {
         return;
      }
   }

   public CompoundTag save() {
      // Members are synced first, so the saved members carry the representative's latest health
      // and stamina.
      this.syncVitals();
      CompoundTag tag = new CompoundTag();
      tag.m_128405_("Schema", 3);
      // Cloned so the saved array does not share storage with the live growth levels.
      tag.m_128385_("IndividualGrowthLevels", (int[])this.individualGrowthLevels.clone());
      tag.m_128350_("ExtraLife", this.extraLife);
      // Spans are written only for a ready pair; load treats missing spans as 0.
      if (this.spans.size() == 2) {
         tag.m_128405_("FirstSpan", this.spans.get(0));
         tag.m_128405_("SecondSpan", this.spans.get(1));
      }

      ListTag list = new ListTag();
      Iterator iterator = this.members.iterator();

      while(iterator.hasNext()) {
         BagSlime member = (BagSlime)iterator.next();
         CompoundTag child = new CompoundTag();
         member.m_20223_(child);
         list.add(child);
      }

      tag.m_128365_("Members", list);
      return tag;
   }

   public void project() {
      if (this.ready() && !this.projecting) {
         this.projecting = true;

         try {
            Iterator iterator = this.members.iterator();

            while(iterator.hasNext()) {
               BagSlime member = (BagSlime)iterator.next();
               // Re-applies each member's own vitals before reading them, so the sums below use
               // the values as setTunedVitals stores them.
               member.setTunedVitals(member.m_21223_(), member.getStamina(), member.getStatPoints());
            }

            CompoundTag descriptor = new CompoundTag();
            SlimeStat[] stats = SlimeStat.values();
            int statCount = stats.length;

            int statIndex;
            for(statIndex = 0; statIndex < statCount; ++statIndex) {
               SlimeStat stat = stats[statIndex];
               // The descriptor holds each stat's combined level, which is the lower of the two
               // members' levels.
               descriptor.m_128405_(stat.key(), this.statLevel(stat));
            }

            this.representative.setColonyStatLevels(descriptor);
            stats = SlimeStat.values();
            statCount = stats.length;

            for(statIndex = 0; statIndex < statCount; ++statIndex) {
               SlimeStat stat = stats[statIndex];
               double first = stat.value(this.members.get(0));
               double second = stat.value(this.members.get(1));
               double desired;
               switch (stat) {
                  case HEALTH:
                  case STAMINA:
                  case CAPACITY:
                     // Health, stamina and capacity add up, so members with 10 and 8 max health
                     // give the representative 18.
                     desired = first + second;
                     break;
                  case ATTACK:
                     // Attack is 60% of the sum: two members with attack 10 give 12.
                     desired = (first + second) * 0.6D;
                     break;
                  case MOVEMENT_SPEED:
                  case WORK_SPEED:
                     // Speeds follow the slower member.
                     desired = Math.min(first, second);
                     break;
                  default:
                     desired = first / 2.0D + second / 2.0D;
               }

               stat.tune(this.representative, desired);
            }

            // Representative health is the members' health plus extraLife, capped at the float
            // range. For example, members at 10 and 8 with extraLife 5 give 23.
            this.health = (float)Math.min(Float.MAX_VALUE, this.lifeTotal() + (double)this.extraLife);
            this.energy = (float)Math.min(Float.MAX_VALUE, this.members.stream().mapToDouble(FriendlySlime::getStamina).sum());
            this.representative.setTunedVitals(this.health, this.energy, 0L);
            // If the representative ends with less health than offered (say 20 of 23), the 3-point
            // shortfall goes through changeLife as damage, so extraLife absorbs it first and the
            // members keep their health.
            if (this.representative.m_21223_() < this.health) {
               this.changeLife(this.representative.m_21223_() - this.health);
            }

            // The representative's actual health becomes the baseline that syncVitals compares
            // against next.
            this.health = this.representative.m_21223_();
            this.representative.setDyeColorId(this.members.get(0).getDyeColorId());
            this.representative.setAncientOrigin(this.members.get(0).hasAncientOrigin());
            CompoundTag visual = new CompoundTag();
            visual.m_128405_("SecondDye", this.members.get(1).getDyeColorId());
            visual.m_128379_("SecondAncient", this.members.get(1).hasAncientOrigin());
            ListTag equipment = new ListTag();
            EquipmentSlot[] slots = EquipmentSlot.values();
            int slotCount = slots.length;

            for(int slotIndex = 0; slotIndex < slotCount; ++slotIndex) {
               EquipmentSlot slot = slots[slotIndex];
               // The second member's equipment is sent as appearance data, each entry tagged with
               // the slot's ordinal.
               CompoundTag entry = this.members.get(1).m_6844_(slot).m_41739_(new CompoundTag());
               entry.m_128405_("Slot", slot.ordinal());
               equipment.add(entry);
            }

            visual.m_128365_("SecondEquipment", equipment);
            this.representative.setColonyAppearance(visual);
            this.spans = this.bags().stream().map(SlimeBag::storageSlots).toList();
         } finally {
            this.projecting = false;
         }
      }
   }

   public void syncVitals() {
      // Runs only on the server side and never during project. Without the projecting check, the
      // vitals project pushes would be read back as damage or healing.
      if (this.ready() && !this.projecting && !this.representative.m_9236_().f_46443_) {
         float life = this.representative.m_21223_();
         float stamina = this.representative.getStamina();
         // Health changes go through changeLife so extraLife takes damage first; stamina changes
         // are split directly.
         this.changeLife(life - this.health);
         this.distribute(stamina - this.energy, false);
         this.health = life;
         this.energy = stamina;
      }
   }

   private double lifeTotal() {
      return this.members.stream().mapToDouble(LivingEntity::m_21223_).sum();
   }

   /**
    * Damage is taken from extraLife first. For healing, whatever part the members' total health
    * does not actually rise by is added to extraLife. Non-finite or zero changes are ignored.
    */
   private void changeLife(float delta) {
      if (Float.isFinite(delta) && delta != 0.0F) {
         if (delta < 0.0F && this.extraLife > 0.0F) {
            float absorbed = Math.min(this.extraLife, -delta);
            this.extraLife -= absorbed;
            // Only the damage that extraLife could not absorb reaches the members.
            delta += absorbed;
         }

         double before = this.lifeTotal();
         this.distribute(delta, true);
         if (delta > 0.0F) {
            this.extraLife += (float)Math.max(0.0D, (double)delta - (this.lifeTotal() - before));
         }

      }
   }

   public List<BagSlime> prepareUnbind() {
      // Vitals and growth are settled first so both members hold the current shared values before
      // being saved.
      this.syncVitals();
      this.normalizeGrowth();
      BagSlime training = this.trainingMember();
      Iterator effects = this.representative.m_21220_().iterator();

      while(effects.hasNext()) {
         MobEffectInstance effect = (MobEffectInstance)effects.next();
         // Each effect is copied into a new instance, so the training member does not share effect
         // objects with the representative.
         training.m_7292_(new MobEffectInstance(effect));
      }

      // The training member receives all leftover extraLife, which is then zeroed.
      training.setTunedVitals(training.m_21223_() + this.extraLife, training.getStamina(), training.getStatPoints());
      // The next three calls copy three more of the representative's own counters onto the
      // training member.
      training.m_7911_(this.representative.m_6103_());
      training.m_7311_(this.representative.m_20094_());
      training.m_146917_(this.representative.m_146888_());
      training.m_20301_(this.representative.m_20146_());
      this.extraLife = 0.0F;
      int totalCost = this.nextPointCost();
      // Shared progress is capped one half below the next point's cost, so no member is handed a
      // full point of progress.
      int totalHalves = Math.min(this.activityHalfUnits(), totalCost * 2 - 1);
      List<BagSlime> spawned = new ArrayList(2);

      for(int index = 0; index < 2; ++index) {
         CompoundTag child = new CompoundTag();
         this.members.get(index).m_20223_(child);
         int earned = this.individualGrowthLevels[index];
         // Rescales the shared progress to each member's own cost level. For example, with 6
         // halves against a combined cost of 8, a member whose own cost is 4 gets 3 halves, stored
         // as progress 1 plus one half.
         int halves = (int)((long)totalHalves * FriendlySlime.pointCost(earned) / (long)totalCost);
         child.m_128405_("EarnedPoints", earned);
         child.m_128405_("ActivityProgress", halves / 2);
         child.m_128405_("ActivityHalf", halves % 2);
         // Builds new entities from saved copies of the members; the returned slimes are fresh
         // instances, not the stored members.
         Entity entity = EntityType.m_20645_(child, this.representative.m_9236_(), (restored) -> {
            return restored;
         });
         // Throws rather than return a partial pair when a saved member does not load back as the
         // same type.
         if (!(entity instanceof BagSlime) || entity.m_6095_() != this.members.get(index).m_6095_()) {
            throw new IllegalStateException("Could not restore a colony member");
         }

         BagSlime member = (BagSlime)entity;
         member.setWaiting(true);
         spawned.add(member);
      }

      return List.copyOf(spawned);
   }

   // Spreads the change over the members in proportion to their room (gain) or current amount (loss).
   private void distribute(float delta, boolean health) {
      if (delta != 0.0F && Float.isFinite(delta)) {
         double total = 0.0D;

         float weight;
         float maximum;
         // First pass: total is the members' free room when gaining, or their current amount when
         // losing.
         for(Iterator iterator = this.members.iterator(); iterator.hasNext(); total += delta > 0.0F ? (double)(maximum - weight) : (double)weight) {
            BagSlime member = (BagSlime)iterator.next();
            weight = health ? member.m_21223_() : member.getStamina();
            maximum = health ? member.m_21233_() : member.getMaxStamina();
         }

         // A total of zero means every member is already full (gain) or empty (loss), so the
         // change is dropped. For health gains, changeLife then moves the whole amount into
         // extraLife.
         if (!(total <= 0.0D)) {
            Iterator iterator = this.members.iterator();

            while(iterator.hasNext()) {
               BagSlime member = (BagSlime)iterator.next();
               weight = health ? member.m_21223_() : member.getStamina();
               maximum = health ? member.m_21233_() : member.getMaxStamina();
               // Example: a loss of 4 with members at 6 and 2 gives a total of 8 and shares of -3
               // and -1.
               float share = (float)(delta * (delta > 0.0F ? maximum - weight : weight) / total);
               member.setTunedVitals(health ? weight + share : member.m_21223_(), health ? member.getStamina() : weight + share, member.getStatPoints());
            }

         }
      }
   }

   /**
    * Averages without adding the two values first, so it cannot overflow. For example, 5 and 7
    * give 2 + 3 + (1 + 1) / 2 = 6, and 3 and 4 give 1 + 2 + 1 / 2 = 3.
    */
   private static long average(long first, long second) {
      return first / 2L + second / 2L + (first % 2L + second % 2L) / 2L;
   }

   public int statLevel(SlimeStat stat) {
      return Math.min(this.members.get(0).getStatLevel(stat), this.members.get(1).getStatLevel(stat));
   }

   public long statPoints() {
      return average(this.members.get(0).getStatPoints(), this.members.get(1).getStatPoints());
   }

   public long growthEarned() {
      return average(this.members.get(0).getGrowthEarned(), this.members.get(1).getGrowthEarned());
   }

   private int activityHalfUnits() {
      // Activity progress is measured in half units; for example, 3 and 6 average to 4 halves.
      return (this.members.get(0).activityHalfUnits() + this.members.get(1).activityHalfUnits()) / 2;
   }

   public int activityProgress() {
      return this.activityHalfUnits() / 2;
   }

   /**
    * The pair pays the higher of the two members' point costs.
    */
   private int growthCostLevel() {
      return Math.max(this.members.get(0).growthCostLevel(), this.members.get(1).growthCostLevel());
   }

   public int nextPointCost() {
      return FriendlySlime.pointCost(this.growthCostLevel());
   }

   /**
    * Growth stays trusted only if both members' growth is trusted.
    */
   private boolean trustedGrowth() {
      return this.members.stream().allMatch(FriendlySlime::hasTrustedGrowth);
   }

   private void setGrowth(long points, int progress, int level, boolean trusted) {
      Iterator iterator = this.members.iterator();

      while(iterator.hasNext()) {
         BagSlime member = (BagSlime)iterator.next();
         member.setColonyGrowth(points, progress, level, trusted);
      }

   }

   /**
    * Averages each member's progress as a fraction of its own next point cost, then rescales it to
    * the higher common cost. For example, costs 4 and 8 with 4 and 8 halves (both halfway) give
    * 512 / 64 = 8 halves of the common cost 8, which is still halfway.
    */
   private void normalizeGrowth() {
      int firstCost = this.members.get(0).getNextPointCost();
      int secondCost = this.members.get(1).getNextPointCost();
      int commonCost = Math.max(firstCost, secondCost);
      long numerator = (long)this.members.get(0).activityHalfUnits() * (long)secondCost * (long)commonCost + (long)this.members.get(1).activityHalfUnits() * (long)firstCost * (long)commonCost;
      // Progress is capped one half below the cost of the highest level, 1000000.
      int progress = (int)Math.min(numerator / (2L * (long)firstCost * (long)secondCost), (long)FriendlySlime.pointCost(1000000) * 2L - 1L);
      this.setGrowth(this.statPoints(), progress, this.growthCostLevel(), this.trustedGrowth());
   }

   private boolean canTrainTogether() {
      return Arrays.stream(SlimeStat.values()).anyMatch((stat) -> {
         // Training together is possible if at least one stat the representative uses is below its
         // maximum for both members.
         return stat.isUsedBy(this.representative) && this.members.stream().allMatch((member) -> {
            return member.getStatLevel(stat) < stat.maxLevel();
         });
      });
   }

   public void activity(int halves) {
      if (this.ready() && !this.representative.m_9236_().f_46443_ && halves > 0) {
         this.syncVitals();
         long points = this.statPoints();
         // Each call counts at most 64 halves, and that amount counts twice when no stat can be
         // trained together.
         int progress = this.activityHalfUnits() + Math.min(halves, 64) * (this.canTrainTogether() ? 1 : 2);
         int level = this.growthCostLevel();
         boolean trusted = this.trustedGrowth();
         long pointLimit = Long.MAX_VALUE;
         if (trusted) {
            BagSlime member;
            // With trusted growth, points are capped below Long.MAX_VALUE minus each member's sum
            // of stat levels.
            for(Iterator iterator = this.members.iterator(); iterator.hasNext(); pointLimit = Math.min(pointLimit, Long.MAX_VALUE - Arrays.stream(SlimeStat.values()).mapToLong(member::getStatLevel).sum())) {
               member = (BagSlime)iterator.next();
            }
         }

         int gainedPoints;
         // Converts progress into points one cost at a time. For example, with 10 halves, a cost
         // of 3 at this level and 4 at the next, the loop spends 6 halves for one point and stops
         // with 4 halves.
         for(gainedPoints = 0; progress / 2 >= FriendlySlime.pointCost(level) && points < pointLimit; points += 1L) {
            progress -= FriendlySlime.pointCost(level) * 2;
            level = Math.min(1000000, level + 1);
            ++gainedPoints;
         }

         for(int i = 0; i < 2; ++i) {
            this.individualGrowthLevels[i] = Math.min(1000000, this.individualGrowthLevels[i] + gainedPoints);
         }

         // Keeps leftover progress below a full point; this matters when the loop stopped at
         // pointLimit rather than for lack of progress.
         progress = Math.min(progress, FriendlySlime.pointCost(level) * 2 - 1);
         this.setGrowth(points, progress, level, trusted);
      }
   }

   public boolean upgrade(SlimeStat stat) {
      // Needs a server-side call, at least one shared point, and a combined level (the lower
      // member's level) below the stat's maximum.
      if (this.ready() && !this.representative.m_9236_().f_46443_ && this.statPoints() > 0L && this.statLevel(stat) < stat.maxLevel()) {
         if (stat == SlimeStat.CAPACITY) {
            long total = 0L;

            BagSlime member;
            // For capacity, each member counts its larger value: its current bag slots, or its
            // capacity plus three multiplier steps if that member can still be upgraded. The
            // upgrade is refused when the two together pass the int range.
            for(Iterator iterator = this.members.iterator(); iterator.hasNext(); total += Math.max(member.getBag().storageSlots(), Math.min(Integer.MAX_VALUE, member.getCapacity() + (member.getStatLevel(stat) < stat.maxLevel() ? 3L * (long)member.capacityMultiplier() : 0L)))) {
               member = (BagSlime)iterator.next();
            }

            if (total > Integer.MAX_VALUE) {
               return false;
            }
         }

         this.syncVitals();
         // Growth is normalized before the shared progress and level are read, so the values
         // written back below are common to both members.
         this.normalizeGrowth();
         long remaining = this.statPoints() - 1L;
         int progress = this.activityHalfUnits();
         int level = this.growthCostLevel();
         boolean trusted = this.trustedGrowth();
         Iterator iterator = this.members.iterator();

         while(iterator.hasNext()) {
            BagSlime member = (BagSlime)iterator.next();
            // Only members below the stat's maximum are upgraded, so a member already at the
            // maximum is left as it is.
            if (member.getStatLevel(stat) < stat.maxLevel()) {
               member.upgradeStat(stat);
            }
         }

         // One point is spent for the pair, and both members are then given the same remaining
         // points, progress and level.
         this.setGrowth(remaining, progress, level, trusted);
         this.project();
         return true;
      } else {
         return false;
      }
   }

   private double[] capacityParts(double desired) {
      if (this.ready() && SlimeStat.CAPACITY.acceptsTunedValue(desired) && !(desired > Integer.MAX_VALUE)) {
         int multiplier = this.members.get(0).capacityMultiplier();
         // Splits the requested total into capacity units, with at least 2 so each member gets
         // one. For example, 45 with a multiplier of 9 gives 5 units, split 3 and 2.
         long upperTotal = Math.max(2L, (long)Math.floor(desired / (double)multiplier));
         double[] parts = new double[]{(double)((upperTotal + 1L) / 2L), (double)(upperTotal / 2L)};
         long span = 0L;

         for(int index = 0; index < this.members.size(); ++index) {
            List<Integer> occupied = this.members.get(index).getBag().occupiedSlots();
            // Each member needs room for its share and also for its highest occupied slot, so a
            // shrinking bag never cuts off stored items; the total must still fit an int.
            span += Math.max((long)parts[index] * (long)multiplier, occupied.isEmpty() ? 0L : occupied.get(occupied.size() - 1).intValue() + 1L);
         }

         // Returns null for any desired value the combined bag cannot represent; canTuneCapacity
         // and tune rely on this.
         return span <= Integer.MAX_VALUE ? parts : null;
      } else {
         return null;
      }
   }

   public boolean canTuneCapacity(double value) {
      return this.capacityParts(value) != null;
   }

   public void tune(SlimeStat stat, double value) {
      double[] capacityParts = stat == SlimeStat.CAPACITY ? this.capacityParts(value) : null;
      if (stat == SlimeStat.CAPACITY && capacityParts == null) {
         throw new IllegalArgumentException("Unrepresentable combined bag");
      } else {
         this.syncVitals();
         double desired = value;
         // Converts the combined target into one member's value so that project recombines it
         // exactly. Health and stamina are halved because project adds them. Attack is divided by
         // 1.2 because 0.6 × (v + v) = 1.2v, so 12 becomes 10 per member. Speeds and averaged
         // stats pass through unchanged.
         switch (stat) {
            case HEALTH:
            case STAMINA:
               desired = value / 2.0D;
               break;
            case ATTACK:
               desired = value / 1.2D;
         }

         for(int index = 0; index < this.members.size(); ++index) {
            BagSlime member = this.members.get(index);
            // Each member's value is raised to the stat's tuned minimum; for capacity, each member
            // takes its own share from capacityParts.
            stat.tune(member, Math.max(stat.minTunedValue(), stat == SlimeStat.CAPACITY ? capacityParts[index] : desired));
         }

         this.project();
      }
   }

   public void setVitals(float life, float stamina, long points) {
      this.syncVitals();
      // Life is clamped to the representative's 0..max health range and applied as a change from
      // the last synced health, so extraLife is used as in ordinary damage or healing.
      this.changeLife(Mth.m_14036_(life, 0.0F, this.representative.m_21233_()) - this.health);
      this.distribute(stamina - this.energy, false);
      long safePoints = Math.max(0L, points);
      // Negative points become 0, and growth stays trusted only when the points equal the pair's
      // current shared points.
      this.setGrowth(safePoints, this.activityHalfUnits(), this.growthCostLevel(), safePoints == this.statPoints() && this.trustedGrowth());
      this.project();
   }

   public ItemStack equipment(EquipmentSlot slot) {
      // An ungrouped colony reports the empty stack for every slot.
      return this.ready() ? this.trainingMember().m_6844_(slot) : ItemStack.f_41583_;
   }
}
