/*
 * Validates and carries out bonding two stored slime items of the same kind into one bound colony,
 * and splitting a bound colony item back into two live slimes next to a station. check builds a
 * representative colony entity in memory, without adding it to the world, and reports the first
 * problem it finds. execute reruns check on the station's current contents, sets the station's
 * busy flag, and then either commits a binding to the ColonyBondingData ledger and delivers it, or
 * hands off to unbind. unbind spawns the members, verifies them, and then commits or rolls back.
 * The ledger, RoyalSynthesisData and CompanionRegistry are consulted so that a slime never exists
 * both in an item and in a world.
 */
package io.github.tordetix.slimic.world;

import com.mojang.logging.LogUtils;

import io.github.tordetix.slimic.block.ColonyBondingStationBlockEntity;
import io.github.tordetix.slimic.entity.BagSlime;
import io.github.tordetix.slimic.entity.BoundColony;
import io.github.tordetix.slimic.entity.CombatSlime;
import io.github.tordetix.slimic.entity.CombatTarget;
import io.github.tordetix.slimic.entity.CompanionRegistry;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.SlimeData;
import io.github.tordetix.slimic.entity.SlimeStat;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class ColonyBonding {
    /**
     * READY and READY_UNBIND are the only outcomes that let execute proceed, and COMPLETE is the
     * only success result of execute; every other value names the reason for a refusal.
     */
    public enum Problem { READY, MISSING, UNSUPPORTED, OWNER, INVALID, OCCUPIED, ATTACHMENTS, CAPACITY, SPACE, CANCELLED, STORAGE, OUTPUT_FULL, COMPLETE, READY_UNBIND, EFFECTS, RANGE }
    /**
     * representative is null on every failure and is an unspawned colony entity on READY or
     * READY_UNBIND.
     */
    public record Check(Problem problem, FriendlySlime representative) {}

    private ColonyBonding() {}

    private static Check failed(Problem problem) { return new Check(problem, null); }

    /**
     * Only unbound transport and combat slime items can be bonded.
     */
    public static boolean supported(ItemStack item) {
        return item.m_150930_(ModItems.TRANSPORT_SLIME.get()) || item.m_150930_(ModItems.COMBAT_SLIME.get());
    }

    /**
     * Bound colony items are the ones that can be split again.
     */
    public static boolean bound(ItemStack item) {
        return item.m_150930_(ModItems.BOUND_TRANSPORT_SLIME.get()) || item.m_150930_(ModItems.BOUND_COMBAT_SLIME.get());
    }

    /**
     * Expects exactly the station's two input stacks, with the first slot filled; an empty second
     * slot selects the unbind path.
     */
    public static Check check(ServerPlayer player, List<ItemStack> inputs) {
        if (inputs.size() != 2 || inputs.get(0).m_41619_()) return failed(Problem.MISSING);
        ServerLevel level = player.m_284548_();
        ColonyBondingData ledger = ColonyBondingData.get(level);
        ItemStack first = inputs.get(0), second = inputs.get(1);
        // A single bound colony item on its own is a request to split it again
        if (bound(first) && second.m_41619_()) {
            // The ledger must allow restoring this payload, otherwise the same colony could be
            // split twice.
            if (!validStored(first, player) || !ledger.mayRestore(first.m_41783_().m_128469_("SlimeData"))) return failed(Problem.INVALID);
            CompoundTag payload = first.m_41783_().m_128469_("SlimeData");
            // Capability data on either the payload or the stack, or any ForgeData key other than
            // ColonyToken and ColonyBinding, is refused so that no extra attachment is lost or
            // copied when the colony is split.
            if (!payload.m_128469_("ForgeCaps").m_128456_() || !first.m_41739_(new CompoundTag()).m_128469_("ForgeCaps").m_128456_()
                    || payload.m_128469_("ForgeData").m_128431_().stream().anyMatch(key -> !key.equals("ColonyToken") && !key.equals("ColonyBinding"))) return failed(Problem.ATTACHMENTS);
            EntityType type = first.m_150930_(ModItems.BOUND_TRANSPORT_SLIME.get()) ? ModEntities.BOUND_TRANSPORT_SLIME.get() : ModEntities.BOUND_COMBAT_SLIME.get();
            FriendlySlime representative = (FriendlySlime) type.m_20615_(level);
            if (representative == null) return failed(Problem.INVALID);
            representative.m_20258_(first.m_41783_().m_128469_("SlimeData").m_6426_());
            // Loading the payload must yield a BoundColony whose member records are ready and
            // whose owner is the player at the station.
            if (!(representative instanceof BoundColony colony) || !colony.members().ready() || !player.m_20148_().equals(representative.m_21805_())) return failed(Problem.INVALID);
            // If an entity with the colony's UUID is already in any dimension, splitting would
            // duplicate it.
            return loaded(level, representative.m_20148_()) ? failed(Problem.OCCUPIED) : new Check(Problem.READY_UNBIND, representative);
        }
        if (second.m_41619_()) return failed(Problem.MISSING);
        // Both items must be the same supported kind, so transport and combat slimes never mix.
        if (!supported(first) || !ItemStack.m_41656_(first, second)) return failed(Problem.UNSUPPORTED);
        ListTag members = new ListTag();
        Set<UUID> identities = new HashSet<>();
        long capacity = 0;
        double maximumHealth = 0, maximumEnergy = 0;
        for (ItemStack item : inputs) {
            // Reports OWNER only when the stored data names a different owner; any other malformed
            // item reports INVALID.
            if (!validStored(item, player)) return failed(item.m_41782_() && item.m_41783_().m_128469_("SlimeData").m_128403_("Owner") && !player.m_20148_().equals(item.m_41783_().m_128469_("SlimeData").m_128342_("Owner")) ? Problem.OWNER : Problem.INVALID);
            CompoundTag data = item.m_41783_().m_128469_("SlimeData").m_6426_();
            UUID id = data.m_128342_("UUID");
            // Two items with the same UUID, a payload either ledger refuses, or a UUID already
            // loaded somewhere all count as OCCUPIED.
            if (!identities.add(id) || !ledger.mayRestore(data) || !RoyalSynthesisData.get(level).mayRestore(data) || loaded(level, id)) return failed(Problem.OCCUPIED);
            CompanionRegistry.Entry entry = CompanionRegistry.get(level).find(id);
            // A registry entry placing this slime in the world or inside another colony means the
            // item is a stale copy.
            if (entry != null && (entry.location() == CompanionRegistry.Location.WORLD || entry.location() == CompanionRegistry.Location.BOUND)) return failed(Problem.OCCUPIED);
            // Passengers and a leash would be dropped during bonding, so they are refused along
            // with capability data.
            if (!data.m_128469_("ForgeCaps").m_128456_() || !item.m_41739_(new CompoundTag()).m_128469_("ForgeCaps").m_128456_()
                    || data.m_128441_("Passengers") || data.m_128441_("Leash")) return failed(Problem.ATTACHMENTS);
            EntityType<? extends BagSlime> type = item.m_150930_(ModItems.TRANSPORT_SLIME.get()) ? ModEntities.TRANSPORT_SLIME.get() : ModEntities.COMBAT_SLIME.get();
            // Forces the entity id to match the item kind, so a tampered payload cannot load as
            // another entity type; the type check on the next line confirms the result.
            data.m_128359_("id", EntityType.m_20613_(type).toString());
            Entity created = EntityType.m_20645_(data, level, e -> e);
            if (!(created instanceof BagSlime member) || member.m_6095_() != type) return failed(Problem.INVALID);
            // Active effects, fire, freezing, missing air and a further timer on the loaded member
            // block bonding, so no ongoing condition is folded into the colony.
            if (!member.m_21220_().isEmpty() || member.m_6103_() > 0 || member.m_6060_() || member.m_146888_() > 0 || member.m_20146_() < member.m_6062_())
                return failed(Problem.EFFECTS);
            maximumHealth += member.m_21233_();
            maximumEnergy += member.getMaxStamina();
            // Combined stats must still fit in a float attribute
            if (maximumHealth > Float.MAX_VALUE || maximumEnergy > Float.MAX_VALUE)
                return failed(Problem.RANGE);
            // Bag slots are summed in a long, so two large bags are caught as CAPACITY instead of
            // wrapping; two bags of 27 slots give 54.
            capacity += member.getBag().storageSlots();
            if (capacity > Integer.MAX_VALUE) return failed(Problem.CAPACITY);
            members.add(data);
        }
        EntityType type = first.m_150930_(ModItems.TRANSPORT_SLIME.get()) ? ModEntities.BOUND_TRANSPORT_SLIME.get() : ModEntities.BOUND_COMBAT_SLIME.get();
        FriendlySlime representative = (FriendlySlime) type.m_20615_(level);
        if (!(representative instanceof BoundColony colony)) return failed(Problem.INVALID);
        // The representative is tamed by the player and set to wait before the member records are
        // loaded into it.
        representative.m_21828_(player);
        representative.setWaiting(true);
        CompoundTag records = new CompoundTag();
        records.m_128365_("Members", members);
        // Members go in under the Members key in input order, so records().get(0) is the first
        // slot's slime.
        colony.members().load(records);
        if (!colony.members().ready()) return failed(Problem.INVALID);
        // A combat colony copies the target permissions of the first member only.
        if (representative instanceof CombatSlime combat && colony.members().records().get(0) instanceof CombatSlime original)
            for (CombatTarget target : CombatTarget.values()) combat.setAllowed(target, original.allows(target));
        representative.setDyeColorId(((BagSlime) colony.members().records().get(0)).getDyeColorId());
        // Dye colour and companion tag also come from the first member; the tag is applied by
        // saving and reloading the entity.
        CompoundTag representativeData = representative.m_20240_(new CompoundTag());
        representativeData.m_128359_("CompanionTag", ((BagSlime) colony.members().records().get(0)).getCompanionTag());
        representative.m_20258_(representativeData);
        return new Check(Problem.READY, representative);
    }

    private static boolean validStored(ItemStack item, ServerPlayer player) {
        // The stack must be a single item whose SlimeData is a compound tag.
        if (item.m_41613_() != 1 || !item.m_41782_() || !item.m_41783_().m_128425_("SlimeData", 10)) return false;
        CompoundTag data = item.m_41783_().m_128469_("SlimeData");
        // Requires an owner equal to this player, finite health above zero, and finite stamina of
        // zero or more.
        if (!SlimeData.canLoad(data) || !data.m_128403_("UUID") || !data.m_128403_("Owner") || !player.m_20148_().equals(data.m_128342_("Owner"))
                || !Float.isFinite(data.m_128457_("Health")) || data.m_128457_("Health") <= 0 || !Float.isFinite(data.m_128457_("Stamina")) || data.m_128457_("Stamina") < 0) return false;
        // A stat that is missing reads as 0, which passes; any level above the stat's maximum or
        // below zero fails.
        for (SlimeStat stat : SlimeStat.values()) { int level = data.m_128469_("SlimeStats").m_128451_(stat.key()); if (level < 0 || level > stat.maxLevel()) return false; }
        return true;
    }

    /**
     * Searches every dimension on the server, not just the player's, for a live entity with this
     * UUID.
     */
    private static boolean loaded(ServerLevel level, UUID id) {
        for (ServerLevel world : level.m_7654_().m_129785_()) if (world.m_8791_(id) != null) return true;
        return false;
    }

    public static Problem execute(ServerPlayer player, ColonyBondingStationBlockEntity station, boolean unbind) {
        // Refuses while the level has saving disabled, since the operation depends on a save to
        // disk.
        if (player.m_284548_().f_8564_) return Problem.STORAGE;
        // busy blocks a second request while one is running; it is cleared in the finally block
        // below.
        if (station.busy || !station.canUse(player)) return Problem.CANCELLED;
        station.reconcile();
        List<ItemStack> inputs = station.contents();
        Check check = check(player, inputs);
        // The requested direction must match what check found, so a bonding request never splits
        // an item and an unbind request never bonds.
        if (unbind ? check.problem() != Problem.READY_UNBIND : check.problem() != Problem.READY) return check.problem();
        station.busy = true;
        try {
            if (unbind) return unbind(player, station, check.representative(), inputs);
            // A free inventory slot is required before anything is consumed, so delivery has
            // somewhere to go.
            if (player.m_150109_().m_36062_() < 0) return Problem.OUTPUT_FULL;
            ColonyBondingData.Binding binding = new ColonyBondingData.Binding();
            binding.id = UUID.randomUUID(); binding.owner = player.m_20148_(); binding.representative = check.representative().m_20148_();
            binding.first = inputs.get(0).m_41783_().m_128469_("SlimeData").m_128342_("UUID");
            binding.second = inputs.get(1).m_41783_().m_128469_("SlimeData").m_128342_("UUID");
            ColonyBondingData ledger = ColonyBondingData.get(player.m_284548_());
            // The station is checked again just before the ledger commit, in case its contents or
            // user changed after check.
            if (!station.matches(inputs) || !station.canUse(player) || !ledger.commit(player.m_284548_(), binding, check.representative())) return Problem.STORAGE;
            station.clearCommitted();
            // Each member is recorded as BOUND, which makes later checks of loose items carrying
            // these UUIDs report OCCUPIED.
            for (BagSlime member : ((BoundColony) check.representative()).members().records()) { CompanionRegistry registry = CompanionRegistry.get(player.m_284548_()); registry.observe(member); registry.mark(member, CompanionRegistry.Location.BOUND); }
            // Save right away so the consumed inputs and the ledger entry stay consistent on disk
            try { player.m_284548_().m_8643_(null, true, false); } catch (RuntimeException failure) { LogUtils.getLogger().error("Could not checkpoint colony station {}", station.m_58899_(), failure); }
            // A failed delivery still reports STORAGE after the inputs were consumed; the binding
            // stays in the ledger.
            return ledger.deliver(player, binding) ? Problem.COMPLETE : Problem.STORAGE;
        } finally { station.busy = false; }
    }

    /**
     * Runs with the station busy and with a representative that check has already validated.
     */
    private static Problem unbind(ServerPlayer player, ColonyBondingStationBlockEntity station, FriendlySlime representative, List<ItemStack> inputs) {
        ServerLevel level = player.m_284548_();
        ColonyBondingData ledger = ColonyBondingData.get(level);
        ColonyBondingData.Binding binding = ledger.binding(representative.m_20148_());
        // The ledger binding must exist and belong to this player.
        if (binding == null || !binding.owner.equals(player.m_20148_()) || !(representative instanceof BoundColony colony)) return Problem.INVALID;
        List<BagSlime> originals = colony.members().prepareUnbind();
        List<Vec3> landings = new ArrayList<>();
        // Landing spots are chosen for all members before anything is reserved, so a lack of space
        // changes no state.
        for (BagSlime member : originals) { Vec3 landing = landing(level, member, station.m_58899_(), landings); if (landing == null) return Problem.SPACE; landings.add(landing); }
        CompoundTag release = new CompoundTag();
        // The release record holds the dimension, the station position and the full colony item.
        release.m_128359_("Dimension", level.m_46472_().m_135782_().toString()); release.m_128365_("Station", NbtUtils.m_129224_(station.m_58899_())); release.m_128365_("ColonyItem", inputs.get(0).m_41739_(new CompoundTag()));
        // Exactly two members are positioned at their landings and set to wait, and their
        // snapshots are saved into the release record.
        ListTag snapshots = new ListTag(); for (int i = 0; i < 2; i++) { BagSlime member = originals.get(i); Vec3 pos = landings.get(i); member.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, 0); member.setWaiting(true); CompoundTag snapshot = new CompoundTag(); member.m_20223_(snapshot); snapshots.add(snapshot); }
        release.m_128365_("Members", snapshots);
        // Reserving in the ledger before spawning lets a failure part way through be rolled back.
        if (!ledger.reserveUnbind(level, binding, release)) return Problem.STORAGE;
        List<BagSlime> admitted = new ArrayList<>();
        boolean committed = false;
        try {
            for (BagSlime member : originals) {
                UUID identity = member.m_20148_(), owner = member.m_21805_();
                // The admitting flag is set only around addFreshEntity and is cleared even if that
                // call throws.
                member.setPendingSpawn(true); ledger.admitting(identity, true); boolean added; try { added = level.m_7967_(member); } finally { ledger.admitting(identity, false); }
                admitted.add(member);
                // A member is tracked as admitted before this check, so the finally block also
                // undoes a member that spawned but then failed the check.
                if (!added || !member.isAddedToWorld() || !member.m_6084_() || member.m_213877_() || member.m_9236_() != level || !identity.equals(member.m_20148_()) || !Objects.equals(owner, member.m_21805_()) || !station.canUse(player) || !station.matches(inputs)) return Problem.CANCELLED;
            }
            for (int i = 0; i < originals.size(); i++) {
                BagSlime member = originals.get(i);
                // Each member must match its ledger UUID in order, be owned by the player, stay
                // alive in this level within 0.1 blocks of its landing, and stand on a sturdy
                // floor with no collision and no fluid.
                if (!member.m_20148_().equals(i == 0 ? binding.first : binding.second) || !player.m_20148_().equals(member.m_21805_()) || !member.m_6084_() || member.m_213877_() || !member.isAddedToWorld() || member.m_9236_() != level || member.m_20182_().m_82557_(landings.get(i)) > 0.01 || !level.m_7966_(player, member.m_20183_()) || !level.m_45786_(member) || !level.m_8055_(member.m_20183_().m_7495_()).m_60783_(level, member.m_20183_().m_7495_(), Direction.UP) || !level.m_6425_(member.m_20183_()).m_76178_()) return Problem.CANCELLED;
            }
            // After commitUnbind succeeds, committed prevents the finally block from removing the
            // spawned members.
            if (!ledger.commitUnbind(level, binding, originals)) return Problem.STORAGE;
            committed = true;
            station.clearCommitted();
            // Clears the pending-spawn state set before spawning and releases each member.
            for (BagSlime member : originals) { member.setPendingSpawn(false); member.setWaiting(true); member.onReleased(); }
            CompanionRegistry.get(level).retire(representative.m_20148_());
            // The representative's registry entry is retired before the ledger checkpoint for the
            // unbound colony.
            ledger.checkpointUnbound(level, binding);
            return Problem.COMPLETE;
        } finally {
            // Undo any partial spawn so the colony item stays the only copy
            if (!committed) { for (BagSlime member : admitted) { if (member.isAddedToWorld() && member.m_213877_()) member.revive(); member.m_146870_(); member.setPendingSpawn(false); } ledger.rollbackUnbind(level, binding); }
        }
    }

    // Searches rings of growing radius around the station for a free, solid-floored spot away from earlier picks
    private static Vec3 landing(ServerLevel level, BagSlime member, BlockPos center, List<Vec3> previous) {
        // Radius runs from 2 to 5, and the max test keeps only the square ring at each radius, so
        // radius 2 gives 16 columns, each tried at heights 0, +1 and -1.
        for (int radius = 2; radius <= 5; radius++) for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) if (Math.max(Math.abs(dx), Math.abs(dz)) == radius) for (int dy : new int[]{0, 1, -1}) {
            BlockPos feet = center.m_7918_(dx, dy, dz);
            // The feet position must be loaded, inside the world border, and above a sturdy top
            // face, with no fluid at the feet or the block above.
            if (level.m_46805_(feet) && level.m_6857_().m_61937_(feet) && level.m_8055_(feet.m_7495_()).m_60783_(level, feet.m_7495_(), Direction.UP) && level.m_6425_(feet).m_76178_() && level.m_6425_(feet.m_7494_()).m_76178_()) {
                Vec3 pos = Vec3.m_82539_(feet);
                // Spots closer than the square root of 2 to an earlier pick are skipped so that
                // the members do not overlap.
                if (previous.stream().anyMatch(other -> other.m_82557_(pos) < 2)) continue;
                member.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, 0);
                // The member is moved to the spot so that its real bounding box can be tested for
                // block and entity collisions.
                if (level.m_45786_(member) && level.m_45933_(member, member.m_20191_()).isEmpty()) return pos;
            }
        }
        // Null means no spot was found within radius 5, which unbind reports as SPACE.
        return null;
    }
}
