/*
 * Tracks ancient core ids whose orders were redeemed, kept in saved data, alongside in-memory
 * reservations. reserve refuses any id that is already redeemed or reserved. release drops a
 * reservation, and redeem records the id permanently.
 */
package io.github.tordetix.slimic.world;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists which ancient cores have had their orders redeemed.
 */
public final class ForgottenOrders extends SavedData {
    private final Set<UUID> redeemed = new HashSet<>();
    // Reservations are not saved, so they clear when the server restarts.
    private final Set<UUID> pending = new HashSet<>();

    public static ForgottenOrders get(final ServerLevel level) {
        // Looked up under the fixed key slimic_forgotten_orders, built with load when stored data
        // exists and empty otherwise.
        return level.m_7654_().m_129783_().m_8895_().m_164861_(
            ForgottenOrders::load, ForgottenOrders::new, "slimic_forgotten_orders");
    }

    /** Reserves a core's orders; false means they are already reserved or redeemed. */
    public boolean reserve(final UUID core) {
        // A redeemed id returns false without touching pending; otherwise HashSet.add returns
        // false for an id that is already reserved.
        return !this.redeemed.contains(core) && this.pending.add(core);
    }

    /** Releases a reservation. */
    public void release(final UUID core) {
        this.pending.remove(core);
    }

    public boolean isRedeemed(final UUID core) {
        return this.redeemed.contains(core);
    }

    public void redeem(final UUID core) {
        this.redeemed.add(core);
        // Marks the data dirty so the new id is written on the next save.
        this.m_77762_();
    }

    public static ForgottenOrders load(final CompoundTag tag) {
        final ForgottenOrders result = new ForgottenOrders();
        // Reads entries of tag type 11, the int-array form used for UUIDs; an entry that fails
        // conversion is dropped without failing the whole load.
        for (final Tag value : tag.m_128437_("Redeemed", 11)) {
            try { result.redeemed.add(NbtUtils.m_129233_(value)); } catch (final IllegalArgumentException ignored) {}
        }
        return result;
    }

    @Override
    public CompoundTag m_7176_(final CompoundTag tag) {
        // Only redeemed ids are written, so reservations never reach disk.
        final ListTag values = new ListTag();
        this.redeemed.forEach(id -> values.add(NbtUtils.m_129226_(id)));
        tag.m_128365_("Redeemed", values);
        return tag;
    }
}
