/*
 * Keeps one saved, server-wide record of every friendly slime companion: where it is, its health
 * and work status, its tag and pin state, plus per-owner co-owner and enemy sets. Live slimes feed
 * snapshots through observe and mark, while slime items feed them through observeStored; load and
 * m_7176_ convert all of it to and from NBT. The co-owner sets also form an undirected graph whose
 * connected groups may hold at most one command slime. That rule is kept by a reserve, prepare and
 * release sequence around each command spawn, and by refusing co-owner links that would join two
 * groups that each already have one.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.item.FriendlySlimeItem;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.world.ColonyBondingData;

import java.text.Normalizer;
import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.registries.ForgeRegistries;

public final class CompanionRegistry extends SavedData {
    /**
     * Applied only when reading saved data in load; entries past this count are dropped.
     */
    private static final int MAXIMUM_COMPANIONS = 100_000;

    /**
     * Enforced both by setRelation and by loadRelations, so a saved set cannot exceed it either.
     */
    private static final int MAXIMUM_COOWNERS = 64;

    private static final int MAXIMUM_ENEMIES = 256;

    /**
     * observe writes WORLD, observeStored writes ITEM or BROKEN, and retire writes REMOVED; any
     * value can also come from mark. Only WORLD entries count as live in worldCommand and
     * pinnedCount.
     */
    public enum Location {
        WORLD, ITEM, BROKEN, REMOVED, BOUND
    }

    /**
     * Immutable snapshot of one companion; type and dimension hold resource location strings,
     * order, state and reason hold enum names, and seen holds the level's m_46467_ value when it
     * was recorded.
     */
    public record Entry(UUID id, UUID owner, String type, String name, String dimension, BlockPos position,
            float health, float maximumHealth, String order, String state, String reason, Location location,
            String tag, long seen, boolean pinned) {

        public Entry withTag(String tag) {
            return new Entry(id, owner, type, name, dimension, position, health, maximumHealth,
                    order, state, reason, location, tag, seen, pinned);
        }

        /**
         * Pinning survives only when the new location is WORLD, so moving a pinned slime to ITEM
         * and back leaves it unpinned.
         */
        public Entry withLocation(Location location) {
            return new Entry(id, owner, type, name, dimension, position, health, maximumHealth,
                    order, state, reason, location, tag, seen,
                    location == Location.WORLD && pinned);
        }
    }

    /**
     * A reserved command slime spawn. The previous entry is restored if the spawn fails;
     * a null previous entry means the companion had no entry before and is removed instead.
     */
    private record PendingCommand(UUID identity, Entry previous) {
    }

    /**
     * Keyed by owner; a null value means a slot was reserved but prepareCommandSpawn has not yet
     * named the slime.
     */
    private final Map<UUID, PendingCommand> pendingCommands = new HashMap<>();

    /** Marks the companion with the given id as removed. */
    public void retire(final UUID identity) {
        // Unknown ids are ignored, so no entry is created just to be marked removed.
        final Entry entry = companions.get(identity);
        if (entry != null) {
            companions.put(identity, entry.withLocation(Location.REMOVED));
            m_77762_();
        }
    }

    /** Incremented whenever a co-owner or enemy relation changes. */
    private long relationshipRevision;

    /**
     * Changed only by setRelation when a set actually changed, so callers can compare two readings
     * to see whether relations moved.
     */
    public long relationshipRevision() {
        return relationshipRevision;
    }

    private final Map<UUID, Entry> companions = new HashMap<>();

    private final Map<UUID, Set<UUID>> coOwners = new HashMap<>();

    private final Map<UUID, Set<UUID>> enemies = new HashMap<>();

    /**
     * Returns overworld-scoped registry shared across dimensions.
     */
    public static CompanionRegistry get(final ServerLevel level) {
        // Falls back to the given level when m_129783_ yields null; both overloads use the same
        // key, so they reach the same instance.
        final ServerLevel overworld = level.m_7654_().m_129783_();
        return (overworld == null ? level : overworld).m_8895_().m_164861_(
                CompanionRegistry::load, CompanionRegistry::new, "slimic_companions");
    }

    /**
     * Returns the registry stored with the server's overworld.
     */
    public static CompanionRegistry get(final MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                CompanionRegistry::load, CompanionRegistry::new, "slimic_companions");
    }

    /**
     * Normalizes a companion tag; rejects tags that are too long or contain control characters.
     */
    public static String normalizeTag(final String value) {
        if (value == null) {
            return "";
        }
        // Example: "  Farm " becomes "farm", and full-width letters fold to their ASCII forms
        // under NFKC before lowercasing.
        final var candidate = Normalizer
                .normalize(value.strip(), Normalizer.Form.NFKC)
                .toLowerCase(Locale.ROOT);
        // Length is measured in UTF-16 chars after normalization, so 25 ASCII letters are
        // rejected.
        if (candidate.length() > 24 ||
                candidate.codePoints().anyMatch(Character::isISOControl)) {
            throw new IllegalArgumentException("Invalid companion tag");
        }
        return candidate;
    }

    public Entry find(final UUID id) {
        return companions.get(id);
    }

    public List<Entry> owned(final UUID owner) {
        // Sorting by type and then id string gives the same order on every call, whatever the
        // map's iteration order.
        return companions.values().stream()
                .filter(entry -> entry.owner.equals(owner))
                .sorted(Comparator.comparing(Entry::type).thenComparing(entry -> entry.id.toString()))
                .toList();
    }

    public Set<UUID> coOwners(final UUID owner) {
        // Returns an unmodifiable copy, so callers cannot change the stored set through it.
        return Set.copyOf(coOwners.getOrDefault(owner, Set.of()));
    }

    public Set<UUID> enemies(final UUID owner) {
        return Set.copyOf(enemies.getOrDefault(owner, Set.of()));
    }

    public boolean owns(final UUID owner, final UUID player) {
        // Only direct links count: if A lists B as a co-owner, owns(A, B) is true but owns(B, A)
        // is not unless B lists A too.
        return owner != null && player != null && (owner.equals(player) ||
                coOwners.getOrDefault(owner, Set.of()).contains(player));
    }

    public boolean shares(final UUID first, final UUID second) {
        if (first == null || second == null) {
            return false;
        }
        if (owns(first, second) || owns(second, first)) {
            return true;
        }
        // Covers a shared co-owner: if A lists C and B lists C, owns(B, C) makes A and B share.
        for (final UUID candidate : coOwners.getOrDefault(first, Set.of())) {
            if (owns(second, candidate)) {
                return true;
            }
        }
        return false;
    }

    public boolean enemy(final UUID owner, final UUID player) {
        // Co-ownership wins over enmity, so a player who is both is never treated as an enemy.
        return !owns(owner, player) && enemies.getOrDefault(owner, Set.of()).contains(player);
    }

    /**
     * Builds an undirected graph from the one-way co-owner sets and walks it breadth-first.
     * Example: A lists B and C lists B, so seeding A reaches B and then C, giving {A, B, C}.
     */
    private Set<UUID> commandGroup(final UUID seed) {
        final Map<UUID, Set<UUID>> graph = new HashMap<>();
        coOwners.forEach((left, rights) -> rights.forEach(right -> {
            graph.computeIfAbsent(left, unused -> new HashSet<>()).add(right);
            graph.computeIfAbsent(right, unused -> new HashSet<>()).add(left);
        }));
        final Set<UUID> group = new HashSet<>();
        final ArrayDeque<UUID> pending = new ArrayDeque<>();
        group.add(seed);
        pending.add(seed);
        while (!pending.isEmpty()) {
            for (UUID next : graph.getOrDefault(pending.remove(), Set.of())) {
                if (group.add(next)) {
                    pending.add(next);
                }
            }
        }
        return group;
    }

    private static boolean worldCommand(final Entry entry) {
        // The type must equal the command slime's id string, and dead or non-WORLD entries do not
        // count.
        return entry != null && entry.location == Location.WORLD && entry.health > 0.0F &&
                entry.type.equals(ModEntities.COMMAND_SLIME.getId().toString());
    }

    private long commandCount(final Set<UUID> group, final UUID ignoredId,
            final UUID unresolvedOwner) {
        // Counts live command entries owned by anyone in the group, leaving out ignoredId.
        long count = companions.values().stream()
                .filter(entry -> group.contains(entry.owner) && !entry.id.equals(ignoredId) &&
                        worldCommand(entry))
                .count();
        // Adds reserved spawns for group members other than unresolvedOwner; a prepared
        // reservation whose slime is already a live command entry is skipped so it is not counted
        // twice.
        for (var entry : pendingCommands.entrySet()) {
            if (group.contains(entry.getKey()) && !entry.getKey().equals(unresolvedOwner) &&
                    (entry.getValue() == null || !worldCommand(companions.get(entry.getValue().identity())))) {
                count++;
            }
        }
        return count;
    }

    public boolean reserveCommand(final UUID owner) {
        // Any live or reserved command anywhere in the owner's group blocks a new reservation.
        if (owner == null || commandCount(commandGroup(owner), null, null) > 0) {
            return false;
        }
        pendingCommands.put(owner, null);
        return true;
    }

    public boolean prepareCommandSpawn(final CommandSlime command) {
        final UUID owner = command.m_21805_();
        if (owner == null || !pendingCommands.containsKey(owner)) {
            return false;
        }
        // Records the slime's id and its current entry, possibly null, so
        // releaseCommandReservation can roll back to it.
        pendingCommands.put(owner, new PendingCommand(command.m_20148_(), find(command.m_20148_())));
        // Leaves out this slime and this owner's own reservation, so the result is true only when
        // no other command exists in the group.
        return commandCount(commandGroup(owner), command.m_20148_(), owner) == 0;
    }

    public void releaseCommandReservation(final UUID owner, final boolean spawned) {
        final PendingCommand pending = pendingCommands.remove(owner);
        // A reservation that never reached prepareCommandSpawn holds null and is simply dropped.
        if (spawned || pending == null) {
            return;
        }
        if (pending.previous() == null) {
            companions.remove(pending.identity());
        } else {
            companions.put(pending.identity(), pending.previous());
        }
        m_77762_();
    }

    public boolean commandMergeConflict(final UUID left, final UUID right) {
        if (left == null || right == null) {
            return false;
        }
        final Set<UUID> combined = commandGroup(left);
        // Players already in one group cannot conflict, because linking them adds no new command.
        if (combined.contains(right)) {
            return false;
        }
        combined.addAll(commandGroup(right));
        // Example: each group holds one live command, the union counts 2, and the merge is
        // refused.
        return commandCount(combined, null, null) > 1;
    }

    public boolean setRelation(final UUID owner, final UUID player, final boolean cooperative,
            final boolean active) {
        if (owner == null || player == null || owner.equals(player)) {
            return false;
        }
        // The cooperative flag selects which map is edited; active chooses add or remove.
        final var relationships = cooperative ? coOwners : enemies;
        // An enemy cannot be added while the owner already lists that player as a co-owner.
        if (active && !cooperative && owns(owner, player)) {
            return false;
        }
        if (active && cooperative && commandMergeConflict(owner, player)) {
            return false;
        }
        final var players = relationships.computeIfAbsent(owner, unused -> new HashSet<>());
        // When a set is full, re-adding a player already in it still passes here and simply
        // reports no change.
        if (active && players.size() >= (cooperative ? MAXIMUM_COOWNERS : MAXIMUM_ENEMIES) &&
                !players.contains(player)) {
            return false;
        }
        boolean changed = active ? players.add(player) : players.remove(player);
        // Becoming a co-owner clears any enemy mark on the same player, keeping enemy() from
        // seeing both.
        if (active && cooperative) {
            final Set<UUID> hostile = enemies.get(owner);
            if (hostile != null) {
                changed |= hostile.remove(player);
            }
        }
        if (changed) {
            relationshipRevision++;
            m_77762_();
        }
        return changed;
    }

    public void observe(final FriendlySlime slime) {
        // Only server-side slimes that have an owner and are not pending spawn are recorded.
        if (!(slime.m_9236_() instanceof ServerLevel level) || slime.m_21805_() == null ||
                slime.isPendingSpawn()) {
            return;
        }
        final Entry previous = companions.get(slime.m_20148_());
        final WorkStatus status = slime.getWorkStatus();
        // A stored tag survives only while the owner stays the same; after an ownership change the
        // slime's local tag is used instead.
        final String tag = previous != null && previous.owner.equals(slime.m_21805_()) ?
                previous.tag : slime.getLocalCompanionTag();
        String name = slime.m_8077_() ? slime.m_7770_().getString() : "";
        if (name.length() > 64) {
            name = name.substring(0, 64);
        }
        final Entry entry = new Entry(slime.m_20148_(), slime.m_21805_(),
                EntityType.m_20613_(slime.m_6095_()).toString(), name,
                level.m_46472_().m_135782_().toString(), slime.m_20183_().m_7949_(), slime.m_21223_(),
                slime.m_21233_(), status.order().name(), status.state().name(), status.reason().name(),
                Location.WORLD, tag, level.m_46467_(), slime instanceof EnderSlime ender && ender.isPinned());
        // Record equality compares every component, so only a changed snapshot is written and
        // passed to m_77762_.
        if (!entry.equals(previous)) {
            companions.put(entry.id, entry);
            m_77762_();
        }
    }

    public void observeStored(ItemStack stack, ServerLevel level, BlockPos position) {
        if (!(stack.m_41720_() instanceof FriendlySlimeItem) || !stack.m_41782_()) {
            return;
        }
        CompoundTag data = SlimeData.migrate(stack.m_41783_().m_128469_("SlimeData"));
        // Tag type 99 accepts any numeric tag.
        if (!data.m_128403_("UUID") || !data.m_128403_("Owner") || !data.m_128425_("Health", 99) ||
                !SlimeData.canLoad(data) || !Float.isFinite(data.m_128457_("Health"))) {
            return;
        }
        Entry previous = find(data.m_128342_("UUID"));
        ColonyBondingData bonding = ColonyBondingData.get(level);
        // Because && binds tighter than ||, this skips members that are bound and controlled
        // slimes that mayRestore rejects.
        if (bonding.memberBound(data.m_128342_("UUID")) ||
                bonding.controlled(data.m_128342_("UUID")) && !bonding.mayRestore(data)) {
            return;
        }
        // An item copy never replaces an entry that is live in the world or bound.
        if (previous != null && (previous.location == Location.WORLD || previous.location == Location.BOUND)) {
            return;
        }
        ResourceLocation type = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // The item's registry key must also name an entity type, since it is stored as the
        // companion's type.
        if (type == null || !ForgeRegistries.ENTITY_TYPES.containsKey(type)) {
            return;
        }
        String name = stack.m_41788_() ? stack.m_41786_().getString() : "";
        if (name.length() > 64) {
            name = name.substring(0, 64);
        }
        String tag;
        try {
            // Only a new entry reads the item's CompanionTag; an unusable tag becomes empty
            // instead of dropping the entry.
            tag = previous == null ? normalizeTag(data.m_128461_("CompanionTag")) : previous.tag;
        } catch (IllegalArgumentException invalid) {
            tag = "";
        }
        float health = finiteHealth(data.m_128457_("Health"));
        // Starts at the larger of 16 and the stored health, e.g. health 10 gives 16 and health 20
        // gives 20, unless a max_health attribute is found below.
        float maximum = Math.max(16.0F, health);
        for (Tag element : data.m_128437_("Attributes", 10)) {
            CompoundTag attribute = (CompoundTag) element;
            if (attribute.m_128461_("Name").equals("minecraft:generic.max_health")) {
                AttributeInstance instance = new AttributeInstance(Attributes.f_22276_, unused -> {
                });
                instance.m_22113_(attribute);
                // When TunedStats has a health key, the value comes from
                // CreativeStats.attributeValue; otherwise from the attribute instance's m_22135_.
                maximum = finiteHealth(CreativeStats.asFloat(data.m_128469_("TunedStats").m_128441_("health") ?
                        CreativeStats.attributeValue(instance) :
                        instance.m_22135_()));
            }
        }
        // Keeps health within the maximum, e.g. health 30 with maximum 20 is stored as 20.
        health = Math.min(health, maximum);
        final Entry entry = new Entry(data.m_128342_("UUID"), data.m_128342_("Owner"), type.toString(),
                name, level.m_46472_().m_135782_().toString(), position.m_7949_(), health, maximum, "WAIT", "IDLE",
                "NONE", health <= 0.0F ? Location.BROKEN : Location.ITEM, tag, level.m_46467_(), false);
        if (!entry.equals(previous)) {
            companions.put(entry.id, entry);
            m_77762_();
        }
    }

    public void mark(final FriendlySlime slime, final Location location) {
        // Refreshes the snapshot first; if observe skips the slime, any older entry still gets the
        // new location, and with none nothing happens.
        observe(slime);
        final Entry entry = find(slime.m_20148_());
        if (entry != null) {
            companions.put(entry.id, entry.withLocation(location));
            m_77762_();
        }
    }

    public boolean setTag(final UUID owner, final UUID subject, final String requested) {
        final Entry entry = find(subject);
        // Only the exact owner may tag; co-owners are refused here.
        if (entry == null || !entry.owner.equals(owner)) {
            return false;
        }
        final String normalized;
        try {
            normalized = normalizeTag(requested);
        } catch (IllegalArgumentException invalid) {
            return false;
        }
        // Returns true for a valid request even when the tag is unchanged, but writes only on a
        // real change.
        if (!normalized.equals(entry.tag)) {
            companions.put(subject, entry.withTag(normalized));
            m_77762_();
        }
        return true;
    }

    public long pinnedCount(final UUID owner, final UUID ignored) {
        // The ignored id lets a caller leave one companion out, e.g. one whose pin is being
        // decided.
        return companions.values().stream()
                .filter(entry -> entry.owner.equals(owner) && !entry.id.equals(ignored) &&
                        entry.location == Location.WORLD && entry.pinned)
                .count();
    }

    public static CompanionRegistry load(CompoundTag tag) {
        CompanionRegistry registry = new CompanionRegistry();
        ListTag list = tag.m_128437_("Companions", 10);
        for (int i = 0; i < Math.min(list.size(), MAXIMUM_COMPANIONS); i++) {
            CompoundTag value = list.m_128728_(i);
            // Entries without both UUIDs, or whose Type or Dimension make m_135820_ yield null,
            // are skipped rather than failing the whole load.
            if (!value.m_128403_("Id") || !value.m_128403_("Owner") ||
                    ResourceLocation.m_135820_(value.m_128461_("Type")) == null ||
                    ResourceLocation.m_135820_(value.m_128461_("Dimension")) == null) {
                continue;
            }
            try {
                // Name is cut to 64 chars, health values pass through finiteHealth, and an unknown
                // enum name or invalid tag throws IllegalArgumentException, which drops just this
                // entry.
                Entry entry = new Entry(value.m_128342_("Id"), value.m_128342_("Owner"), value.m_128461_("Type"),
                        value.m_128461_("Name").substring(
                                0, Math.min(64, value.m_128461_("Name").length())),
                        value.m_128461_("Dimension"), BlockPos.m_122022_(value.m_128454_("Position")),
                        finiteHealth(value.m_128457_("Health")), finiteHealth(value.m_128457_("MaximumHealth")),
                        WorkStatus.Order.valueOf(value.m_128461_("Order")).name(),
                        WorkStatus.State.valueOf(value.m_128461_("State")).name(),
                        WorkStatus.Reason.valueOf(value.m_128461_("Reason")).name(),
                        Location.valueOf(value.m_128461_("Location")),
                        normalizeTag(value.m_128461_("Tag")), value.m_128454_("Seen"),
                        value.m_128471_("Pinned"));
                registry.companions.put(entry.id, entry);
            } catch (IllegalArgumentException ignored) {
            }
        }
        loadRelations(tag.m_128437_("CoOwners", 10), registry.coOwners, MAXIMUM_COOWNERS);
        loadRelations(tag.m_128437_("Enemies", 10), registry.enemies, MAXIMUM_ENEMIES);
        return registry;
    }

    private static float finiteHealth(final float value) {
        // Example: NaN or infinity gives 0, -3 gives 0, and 12.5 stays 12.5.
        return Float.isFinite(value) ? Math.max(0.0F, value) : 0.0F;
    }

    private static void loadRelations(final ListTag list, final Map<UUID, Set<UUID>> target,
            final int limit) {
        // At most 10000 owner records are read; a later record for the same owner replaces an
        // earlier one.
        for (int i = 0; i < Math.min(list.size(), 10000); i++) {
            CompoundTag value = list.m_128728_(i);
            if (!value.m_128403_("Owner")) {
                continue;
            }
            Set<UUID> players = new HashSet<>();
            // Players are read from the key names of the Players compound, matching saveRelations;
            // keys that are not valid UUIDs are skipped.
            for (String key : value.m_128469_("Players").m_128431_()) {
                try {
                    if (players.size() < limit) {
                        players.add(UUID.fromString(key));
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
            // Drops any self-link, matching setRelation's refusal of an owner relating to itself.
            players.remove(value.m_128342_("Owner"));
            target.put(value.m_128342_("Owner"), players);
        }
    }

    private static ListTag saveRelations(final Map<UUID, Set<UUID>> values) {
        ListTag list = new ListTag();
        values.forEach((owner, players) -> {
            CompoundTag value = new CompoundTag();
            value.m_128362_("Owner", owner);
            CompoundTag names = new CompoundTag();
            // Each player becomes a boolean key; only the key name matters when reading back.
            players.forEach(player -> names.m_128379_(player.toString(), true));
            value.m_128365_("Players", names);
            list.add(value);
        });
        return list;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Writes every entry regardless of location; pendingCommands and relationshipRevision are
        // not written, so both start empty or at zero after load.
        ListTag list = new ListTag();
        for (Entry entry : companions.values()) {
            CompoundTag value = new CompoundTag();
            value.m_128362_("Id", entry.id);
            value.m_128362_("Owner", entry.owner);
            value.m_128359_("Type", entry.type);
            value.m_128359_("Name", entry.name);
            value.m_128359_("Dimension", entry.dimension);
            value.m_128356_("Position", entry.position.m_121878_());
            value.m_128350_("Health", entry.health);
            value.m_128350_("MaximumHealth", entry.maximumHealth);
            value.m_128359_("Order", entry.order);
            value.m_128359_("State", entry.state);
            value.m_128359_("Reason", entry.reason);
            value.m_128359_("Location", entry.location.name());
            value.m_128359_("Tag", entry.tag);
            value.m_128356_("Seen", entry.seen);
            value.m_128379_("Pinned", entry.pinned);
            list.add(value);
        }
        tag.m_128365_("Companions", list);
        tag.m_128365_("CoOwners", saveRelations(coOwners));
        tag.m_128365_("Enemies", saveRelations(enemies));
        return tag;
    }
}
