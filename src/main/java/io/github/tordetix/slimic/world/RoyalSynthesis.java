/*
 * Checks and carries out a royal synthesis, which turns two owned slime items (a normal parent in
 * slot 0 and an ancient parent in slot 1) plus materials in slots 2 and 3 into one offspring slime
 * item. check reads the four-slot station inventory and returns the first Problem it finds, along
 * with both parents' earned points once they pass. execute runs check, reserves both parent UUIDs
 * in the RoyalSynthesisData ledger, builds the offspring, posts a cancellable SlimeSynthesisEvent
 * and checks again. It then commits a ledger transaction, applies it to the station, retires the
 * parents in CompanionRegistry and delivers the output.
 */
package io.github.tordetix.slimic.world;

import io.github.tordetix.slimic.block.RoyalSynthesisStationBlockEntity;
import io.github.tordetix.slimic.entity.CompanionRegistry;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.SlimeData;
import io.github.tordetix.slimic.entity.SlimeStat;
import io.github.tordetix.slimic.entity.SynthesisFamily;
import io.github.tordetix.slimic.event.SlimeSynthesisEvent;
import io.github.tordetix.slimic.item.FriendlySlimeItem;
import io.github.tordetix.slimic.registry.ModItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;

public final class RoyalSynthesis {

    /**
     * The outcome of check or execute: READY means check passed and COMPLETE means execute
     * finished, while each other value names the step that stopped the run.
     */
    public enum Problem {
        READY,
        MISSING_PARENTS,
        FAMILY,
        OWNER,
        EQUIPMENT,
        CARGO,
        HISTORY,
        CREATIVE,
        MATERIALS,
        CONSUMED,
        ACTIVE_PARENT,
        OUTPUT_FULL,
        CANCELLED,
        CREATION,
        STORAGE,
        COMPLETE,
        ATTACHMENTS,
    }

    /**
     * The point fields are set only for READY, MATERIALS and COMPLETE. detail is filled only for
     * EQUIPMENT, as "parent:container:index", and for CARGO, as "parent:slot", with every position
     * 1-based.
     */
    public record Check(Problem problem, long normalPoints, long ancientPoints, String detail) {
        public long total() {
            // addExact throws on overflow instead of wrapping; check rejects any pair whose sum
            // would pass Long.MAX_VALUE, so a READY result can always be totaled.
            return Math.addExact(normalPoints, ancientPoints);
        }
    }

    private RoyalSynthesis() {}

    /**
     * Each rule returns as soon as it fails, so only the first problem is reported. Materials are
     * checked last, so a MATERIALS result still carries both parents' points for display.
     */
    public static Check check(ServerLevel level, ServerPlayer player, List<ItemStack> inventory) {
        if (inventory.size() != 4 || inventory.get(0).m_41619_() || inventory.get(1).m_41619_()) {
            return failed(Problem.MISSING_PARENTS);
        }
        if (SynthesisFamily.match(inventory.get(0), inventory.get(1)) == null) {
            return failed(Problem.FAMILY);
        }
        // xp keeps each parent's earned points by slot, and ids rejects the same slime being
        // placed in both parent slots.
        long[] xp = new long[2];
        Set<UUID> ids = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            ItemStack stack = inventory.get(i);
            // Each parent slot must hold exactly one item whose tag has a SlimeData compound (NBT
            // type 10).
            if (stack.m_41613_() != 1 || !stack.m_41782_()
                    || !stack.m_41783_().m_128425_("SlimeData", 10)) {
                return failed(Problem.MISSING_PARENTS);
            }
            CompoundTag tag = stack.m_41783_().m_128469_("SlimeData");
            // A GrowthSchema is accepted only at value 1; when it is absent, the legacy
            // EarnedPoints field is read further down.
            if (tag.m_128441_("GrowthSchema") && tag.m_128451_("GrowthSchema") != 1) {
                return failed(Problem.HISTORY);
            }
            if (!SlimeData.canLoad(tag) || !tag.m_128403_("UUID") || !tag.m_128403_("Owner")
                    || !Float.isFinite(tag.m_128457_("Health")) || tag.m_128457_("Health") <= 0.0F) {
                return failed(Problem.HISTORY);
            }
            if (!player.m_20148_().equals(tag.m_128342_("Owner"))) {
                return failed(Problem.OWNER);
            }
            UUID id = tag.m_128342_("UUID");
            // This fails for a UUID repeated across both slots or one the ledger already records
            // as consumed.
            if (!ids.add(id) || RoyalSynthesisData.get(level).consumed(id)) {
                return failed(Problem.CONSUMED);
            }
            // A parent that is loaded as an entity in any dimension cannot be synthesized
            for (ServerLevel active : level.m_7654_().m_129785_()) {
                if (active.m_8791_(id) != null) {
                    return failed(Problem.ACTIVE_PARENT);
                }
            }
            // A registry entry blocks synthesis if it places the slime in the world or names a
            // different owner; having no entry at all is allowed.
            var entry = CompanionRegistry.get(level).find(id);
            if (entry != null && (entry.location() == CompanionRegistry.Location.WORLD
                    || !player.m_20148_().equals(entry.owner()))) {
                return failed(Problem.ACTIVE_PARENT);
            }
            if (!tag.m_128469_("TunedStats").m_128456_()) {
                return failed(Problem.CREATIVE);
            }
            // Attachment data must be empty both inside SlimeData and in the stack's own written
            // tag.
            if (!tag.m_128469_("ForgeCaps").m_128456_()
                    || !stack.m_41739_(new CompoundTag()).m_128469_("ForgeCaps").m_128456_()) {
                return failed(Problem.ATTACHMENTS);
            }
            // Any stored pickaxe, hand item or armor item stops the run and reports its position,
            // e.g. the first armor piece on the second parent gives "2:ArmorItems:1".
            if (!ItemStack.m_41712_(stack.m_41783_().m_128469_("InitialPickaxe")).m_41619_()) {
                return new Check(Problem.EQUIPMENT, 0L, 0L, (i + 1) + ":InitialPickaxe:1");
            }
            for (String container : List.of("HandItems", "ArmorItems")) {
                ListTag items = tag.m_128437_(container, 10);
                for (int item = 0; item < items.size(); item++) {
                    if (!ItemStack.m_41712_(items.m_128728_(item)).m_41619_()) {
                        return new Check(Problem.EQUIPMENT, 0L, 0L,
                                (i + 1) + ":" + container + ":" + (item + 1));
                    }
                }
            }
            for (String bag : List.of("MiningBag", "TransportBag", "FieldBag", "CombatBag",
                    "HealingBag", "CleaningBag")) {
                // Bag slots are reported by their stored Slot plus one, so an item at Slot 3 in
                // the second parent's bag gives "2:4".
                for (Tag raw : tag.m_128469_(bag).m_128437_("Items", 10)) {
                    CompoundTag item = (CompoundTag) raw;
                    if (!ItemStack.m_41712_(item).m_41619_()) {
                        return new Check(Problem.CARGO, 0L, 0L,
                                (i + 1) + ":" + (item.m_128451_("Slot") + 1L));
                    }
                }
            }
            // Each stat level must lie within 0 to that stat's maxLevel, and the levels are summed
            // as points already spent.
            long invested = 0L;
            for (SlimeStat stat : SlimeStat.values()) {
                int level0 = tag.m_128469_("SlimeStats").m_128451_(stat.key());
                if (level0 < 0 || level0 > stat.maxLevel()) {
                    return failed(Problem.HISTORY);
                }
                invested += level0;
            }
            // Spent plus unspent points must equal earned points, e.g. levels summing to 7 with 3
            // StatPoints need exactly 10 earned. Comparing spendable against Long.MAX_VALUE minus
            // invested keeps that addition from overflowing.
            long spendable = tag.m_128454_("StatPoints");
            long ownedXp = tag.m_128441_("GrowthSchema") ? tag.m_128454_("GrowthEarned")
                    : tag.m_128454_("EarnedPoints");
            // Invested plus unspent points must exactly account for everything earned
            if (spendable < 0L || ownedXp < 0L
                    || spendable > Long.MAX_VALUE - invested
                    || invested + spendable != ownedXp
                    || tag.m_128441_("GrowthSchema") && !tag.m_128471_("GrowthTrusted")) {
                return failed(Problem.HISTORY);
            }
            xp[i] = ownedXp;
        }
        // This guarantees that Check.total cannot throw for a READY result.
        if (xp[0] > Long.MAX_VALUE - xp[1]) return failed(Problem.HISTORY);
        // Slot 2 needs at least 4 of its item and slot 3 at least 2 fragments; execute later
        // removes exactly these counts.
        if (!inventory.get(2).m_150930_(Items.f_42518_) || inventory.get(2).m_41613_() < 4
                || !inventory.get(3).m_150930_(ModItems.OLD_COMMAND_FRAGMENT.get())
                || inventory.get(3).m_41613_() < 2) {
            return new Check(Problem.MATERIALS, xp[0], xp[1], "");
        }
        return new Check(Problem.READY, xp[0], xp[1], "");
    }

    private static Check failed(Problem problem) {
        return new Check(problem, 0L, 0L, "");
    }

    public static Check execute(ServerPlayer player, RoyalSynthesisStationBlockEntity station) {
        // Work proceeds only in a ServerLevel whose server-side check passes, when the station is
        // not busy and the player may use it; the busy flag stops a second run from starting while
        // one is in progress.
        if (!(station.m_58904_() instanceof ServerLevel level)
                || !level.m_7654_().m_18695_() || station.busy || !station.canUse(player)) {
            return failed(Problem.CANCELLED);
        }
        // The station is reconciled before its contents are read, so check sees its current state.
        station.reconcile();
        List<ItemStack> inventory = station.contents();
        Check check = check(level, player, inventory);
        if (check.problem() != Problem.READY) return check;
        // A negative result means the player's inventory has no room for the output.
        if (player.m_150109_().m_36062_() < 0) {
            return failed(Problem.OUTPUT_FULL);
        }

        CompoundTag normal = inventory.get(0).m_41783_().m_128469_("SlimeData");
        CompoundTag ancient = inventory.get(1).m_41783_().m_128469_("SlimeData");
        UUID normalId = normal.m_128342_("UUID");
        UUID ancientId = ancient.m_128342_("UUID");
        RoyalSynthesisData ledger = RoyalSynthesisData.get(level);
        // If the reservation is refused, the method returns before the try block, so the finally
        // block does not release a pair that was never reserved.
        if (!ledger.reserve(normalId, ancientId)) return failed(Problem.CONSUMED);
        station.busy = true;
        try {
            SynthesisFamily family = SynthesisFamily.match(inventory.get(0), inventory.get(1));
            FriendlySlime offspring = family == null ? null : family.create(level);
            if (offspring == null) return failed(Problem.CREATION);
            // transactionId ties the offspring's persistent data to the ledger transaction built
            // below.
            UUID transactionId = UUID.randomUUID();
            offspring.m_21828_(player);
            // The offspring starts with both parents' points combined, e.g. 10 and 25 give 35.
            offspring.inheritGrowth(check.total());
            offspring.setWaiting(true);
            CompoundTag ancestry = new CompoundTag();
            ancestry.m_128405_("Generation", 1);
            ancestry.m_128362_("NormalParent", normalId);
            ancestry.m_128362_("AncientParent", ancientId);
            ancestry.m_128359_("NormalName", inventory.get(0).m_41786_().getString());
            ancestry.m_128359_("AncientName", inventory.get(1).m_41786_().getString());
            ancestry.m_128359_("NormalNameComponent",
                    Component.Serializer.m_130703_(inventory.get(0).m_41786_()));
            ancestry.m_128359_("AncientNameComponent",
                    Component.Serializer.m_130703_(inventory.get(1).m_41786_()));
            ancestry.m_128359_("Family", family.id());
            ancestry.m_128356_("SynthesisTime", level.m_46467_());
            // OriginSanctum is written only when the station reports an origin, and AncientCore
            // only when the ancient parent's ForgeData carries that identity.
            if (station.origin() != null) {
                ancestry.m_128362_("OriginSanctum", station.origin());
            }
            if (ancient.m_128469_("ForgeData").m_128403_("SlimicAncientTrainingIdentity")) {
                ancestry.m_128362_("AncientCore",
                        ancient.m_128469_("ForgeData").m_128342_("SlimicAncientTrainingIdentity"));
            }
            offspring.getPersistentData().m_128365_("NextGenAncestry", ancestry);
            offspring.getPersistentData().m_128362_("SynthesisTransaction", transactionId);
            offspring.getPersistentData().m_128362_("SynthesisToken", UUID.randomUUID());
            // The item is built after all persistent data is set, so the ancestry and tokens
            // travel with it.
            ItemStack output = FriendlySlimeItem.fromSlime(offspring);
            if (output.m_41619_()) return failed(Problem.CANCELLED);
            // A listener that cancels the event stops the run before anything is consumed.
            if (MinecraftForge.EVENT_BUS.post(new SlimeSynthesisEvent(
                    player, inventory.get(0), inventory.get(1), output))) {
                return failed(Problem.CANCELLED);
            }
            // Event listeners may have changed the station, so validate again before consuming
            if (!station.canUse(player) || !station.matches(inventory)
                    || check(level, player, inventory).problem() != Problem.READY) {
                return failed(Problem.CANCELLED);
            }
            // after is the station's inventory once the synthesis is done: both parent slots are
            // empty and the materials are reduced, e.g. 6 in slot 2 becomes 2.
            List<ItemStack> after = new ArrayList<>();
            after.add(ItemStack.f_41583_);
            after.add(ItemStack.f_41583_);
            after.add(inventory.get(2).m_255036_(inventory.get(2).m_41613_() - 4));
            after.add(inventory.get(3).m_255036_(inventory.get(3).m_41613_() - 2));
            // The transaction records both the inventory before and after, the station position
            // and dimension, and the output, so the ledger can apply or deliver it.
            RoyalSynthesisData.Transaction transaction = new RoyalSynthesisData.Transaction(
                    transactionId, player.m_20148_(), normalId, ancientId, offspring.m_20148_(),
                    level.m_46472_().m_135782_().toString(), station.m_58899_(),
                    check.normalPoints(), check.ancientPoints(), output, inventory, after);
            // The ledger commit comes before any change to the station or registry, so a failed
            // commit leaves everything as it was.
            if (!ledger.commit(level, transaction)) return failed(Problem.STORAGE);
            station.apply(transaction);
            // Both parents are retired only after the station has been updated, and the output is
            // then recorded as stored at the station's position.
            CompanionRegistry.get(level).retire(normalId);
            CompanionRegistry.get(level).retire(ancientId);
            CompanionRegistry.get(level).observeStored(output, level, station.m_58899_());
            ledger.deliver(player, transaction);
            return new Check(Problem.COMPLETE, check.normalPoints(), check.ancientPoints(), "");
        } finally {
            // The busy flag and the reservation are cleared on every exit from the try block,
            // whether it succeeds, fails or throws.
            station.busy = false;
            ledger.release(normalId, ancientId);
        }
    }
}
