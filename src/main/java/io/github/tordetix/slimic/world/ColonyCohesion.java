/*
 * Tracks a colony's budget of 100 cohesion points, lent out in 12-point fragments to at most six
 * members keyed by UUID. reserve hands out a ticket from a rising sequence, and cancel, killed and
 * absorb later free that slot: killed also writes the points off for good, while absorb returns a
 * small heal. save and load round-trip the state through NBT, and load forces values back into
 * range.
 */
package io.github.tordetix.slimic.world;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public final class ColonyCohesion {
    public static final int TOTAL = 100, FRAGMENT = 12, MAX_FRAGMENTS = 6;
    private final Map<UUID, Integer> active = new LinkedHashMap<>();
    private int lost, sequence, healSpent;

    /**
     * Points neither lost nor lent out, e.g. lost 24 with three fragments out gives 100 - 24 - 36
     * = 40.
     */
    public int free() { return TOTAL - lost - active.size() * FRAGMENT; }
    public int lost() { return lost; }
    public int remaining() { return TOTAL - lost; }
    public int count() { return active.size(); }
    public int healSpent() { return healSpent; }
    public Set<UUID> ids() { return Set.copyOf(active.keySet()); }
    /**
     * Matching the stored sequence makes a ticket from an earlier reservation of the same id fail,
     * and an unknown id also gives false.
     */
    public boolean owns(UUID id, int sequence) { return Objects.equals(active.get(id), sequence); }

    public int reserve(UUID id, int cap) {
        // Gives -1 when the id already holds a fragment, when the caller's cap or six is reached,
        // or when fewer than 12 points are free.
        if (active.containsKey(id) || active.size() >= Math.min(MAX_FRAGMENTS, cap) || free() < FRAGMENT) return -1;
        active.put(id, ++sequence); return sequence;
    }

    public boolean cancel(UUID id, int sequence) {
        if (!owns(id, sequence)) return false;
        active.remove(id); return true;
    }

    public boolean killed(UUID id, int sequence) {
        // The loss is only recorded for the current ticket, so a stale or repeated kill costs
        // nothing.
        if (!cancel(id, sequence)) return false;
        lost += FRAGMENT; return true;
    }

    public int absorb(Collection<UUID> survivors) {
        int returned = 0;
        // Duplicates count once and inactive ids are ignored, but no sequence is checked here.
        for (UUID id : new LinkedHashSet<>(survivors)) if (active.remove(id) != null) returned++;
        // Each returning fragment heals a little, capped per absorb and over the colony's lifetime
        int heal = Math.min(Math.min(returned * 3, 9), 48 - healSpent);
        healSpent += heal;
        return heal;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Lost", lost); tag.m_128405_("Sequence", sequence); tag.m_128405_("HealSpent", healSpent);
        ListTag fragments = new ListTag();
        active.forEach((id, seq) -> { CompoundTag entry = new CompoundTag(); entry.m_128362_("Id", id); entry.m_128405_("Sequence", seq); fragments.add(entry); });
        tag.m_128365_("Active", fragments);
        return tag;
    }

    public static ColonyCohesion load(CompoundTag tag) {
        ColonyCohesion pool = new ColonyCohesion();
        // Rounds down to whole fragments and keeps at least one fragment's worth, e.g. 30 loads as
        // 24.
        pool.lost = Math.max(0, Math.min(96, tag.m_128451_("Lost") / FRAGMENT * FRAGMENT));
        pool.sequence = Math.max(0, tag.m_128451_("Sequence"));
        pool.healSpent = Math.max(0, Math.min(48, tag.m_128451_("HealSpent")));
        for (Tag raw : tag.m_128437_("Active", 10)) {
            CompoundTag entry = (CompoundTag) raw;
            int seq = entry.m_128451_("Sequence");
            // Entries beyond the free points or the six-fragment limit are dropped in list order.
            if (!entry.m_128403_("Id") || seq <= 0 || pool.count() >= MAX_FRAGMENTS
                    || pool.free() < FRAGMENT) continue;
            pool.active.putIfAbsent(entry.m_128342_("Id"), seq);
            // Raising the counter past every loaded ticket keeps reserve from reissuing one.
            pool.sequence = Math.max(pool.sequence, seq);
        }
        return pool;
    }
}
