/*
 * Runs a slime's logging work around a home point. Starting work creates a BlockSurvey of logs in
 * the detection range, and workTick drains it in batches, keeping only logs that stand on soil
 * with leaves on the tree as stumps. Once the survey finishes, each tick checks up to 32 stumps in
 * turn from a rotating cursor. It fells the highest log of a standing tree, replants an empty
 * stump with the remembered sapling kind from the bag, or reports NO_SEEDS with the missing kind
 * and count through synced entity data. Stumps and their sapling kinds persist in NBT; any survey
 * in progress is run to completion before saving and is never resumed after loading.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.block.SlimicSoilBlock;
import io.github.tordetix.slimic.registry.ModItems;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolActions;

/**
 * Fells the trees around its home with an axe, trunk first, and replants every stump with a
 * sapling of the same kind from its bag.
 */
public final class LoggingSlime extends FieldSlime {
    /**
     * Synced so the client can show which sapling is missing, and how many.
     */
    private static final EntityDataAccessor<ItemStack> REQUIRED_SAPLING =
            SynchedEntityData.m_135353_(LoggingSlime.class, EntityDataSerializers.f_135033_);
    private static final EntityDataAccessor<Integer> REQUIRED_SAPLING_COUNT =
            SynchedEntityData.m_135353_(LoggingSlime.class, EntityDataSerializers.f_135028_);
    // A tree is at most this many logs, within this many blocks of its stump sideways.
    private static final int TREE_LOGS = 256, TREE_WIDTH = 8;

    /**
     * Insertion order keeps the rotation through stumps stable from one tick to the next; being a
     * set, it also ignores stumps the survey finds twice.
     */
    private final Set<BlockPos> stumps = new LinkedHashSet<>();
    /**
     * Remembers each stump's sapling kind while it is still a log, because the kind can no longer
     * be read from the block once the tree is felled.
     */
    private final Map<BlockPos, Item> saplings = new HashMap<>();
    /**
     * Non-null only while the initial scan is still running.
     */
    private BlockSurvey survey;
    /**
     * Only ever increments; floorMod keeps the index in range even after the counter wraps
     * negative.
     */
    private int stumpCursor;

    public LoggingSlime(EntityType<? extends LoggingSlime> type, Level level) { super(type, level); }

    /**
     * An empty stack never counts as an axe.
     */
    public static boolean isAxe(ItemStack stack) { return !stack.m_41619_() && stack.canPerformAction(ToolActions.AXE_DIG); }
    @Override public boolean matchesTool(ItemStack stack) { return isAxe(stack); }
    @Override protected WorkStatus.Order workOrder() { return WorkStatus.Order.LOG; }
    @Override protected String workTag() { return "LoggingWork"; }
    @Override protected String bagTagName() { return "LumberjackBag"; }
    @Override public ItemStack m_142340_() { return new ItemStack(ModItems.LOGGING_SLIME.get()); }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(REQUIRED_SAPLING, ItemStack.f_41583_);
        f_19804_.m_135372_(REQUIRED_SAPLING_COUNT, 0);
    }

    /** The sapling kind the slime lacks while it reports NO_SEEDS, empty when any sapling would do. */
    public ItemStack getRequiredSapling() { return f_19804_.m_135370_(REQUIRED_SAPLING); }
    public int getRequiredSaplingCount() { return f_19804_.m_135370_(REQUIRED_SAPLING_COUNT); }

    /**
     * Passing null shows an empty stack, meaning any sapling will do. Each value is written only
     * when it differs, so an unchanged requirement does not trigger a data update.
     */
    private void require(Item sapling, int count) {
        ItemStack shown = sapling == null ? ItemStack.f_41583_ : new ItemStack(sapling);
        if (!ItemStack.m_41728_(shown, getRequiredSapling())) f_19804_.m_135381_(REQUIRED_SAPLING, shown);
        if (count != getRequiredSaplingCount()) f_19804_.m_135381_(REQUIRED_SAPLING_COUNT, count);
    }

    @Override public void setWorking(boolean working) {
        // Reset only on a false-to-true transition, so calling this again while already working
        // keeps the collected stumps.
        boolean started = working && !isWorking();
        super.setWorking(working);
        if (started && m_9236_() instanceof ServerLevel sl) {
            // Work restarts from the slime's current position, with all stumps, sapling kinds and
            // the requirement cleared.
            home = m_20183_(); stumps.clear(); saplings.clear(); stumpCursor = 0; require(null, 0);
            survey = new BlockSurvey(sl, home, SlimeStat.DETECTION_RANGE.value(this), LoggingSlime::log);
            status = Status.SURVEYING;
        }
    }

    @Override public void onReleased() {
        super.onReleased();
        // Only a release somewhere other than the origin discards the work; the slime is left
        // waiting at its new position.
        if (originChanged) {
            setWorking(false); setWaiting(true); home = m_20183_(); stumps.clear(); saplings.clear(); survey = null;
            require(null, 0);
        }
    }

    private static boolean log(BlockState state) { return state.m_204336_(BlockTags.f_13106_); }

    /**
     * Accepts the mod's soil blocks and five vanilla blocks; trees on anything else are not
     * treated as standing.
     */
    private static boolean soil(BlockState state) {
        return state.m_60734_() instanceof SlimicSoilBlock || state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_50440_)
                || state.m_60713_(Blocks.f_152481_) || state.m_60713_(Blocks.f_50546_) || state.m_60713_(Blocks.f_152549_);
    }

    /** The logs of the tree standing on {@code stump} (the stump included while it is a log), highest and farthest first. */
    private List<BlockPos> tree(ServerLevel level, BlockPos stump) {
        List<BlockPos> logs = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> open = new ArrayDeque<>();
        open.add(stump);
        seen.add(stump);
        while (!open.isEmpty() && logs.size() < TREE_LOGS) {
            BlockPos pos = open.poll();
            if (!pos.equals(stump)) {
                if (!level.m_46805_(pos) || !log(level.m_8055_(pos))) continue;
                logs.add(pos);
            } else if (log(level.m_8055_(pos))) logs.add(pos);
            // dy runs from 0 to 1, so diagonal steps upward are followed but the search never
            // moves below the stump's height.
            for (int dx = -1; dx <= 1; dx++) for (int dy = 0; dy <= 1; dy++) for (int dz = -1; dz <= 1; dz++) {
                BlockPos next = pos.m_7918_(dx, dy, dz);
                if (Math.abs(next.m_123341_() - stump.m_123341_()) <= TREE_WIDTH
                        && Math.abs(next.m_123343_() - stump.m_123343_()) <= TREE_WIDTH && seen.add(next)) open.add(next);
            }
        }
        // Reversing the whole comparator flips both keys. Logs at y 66, 65 and 64 come out as 66
        // first, and among logs at the same height the one farthest from the stump comes first.
        logs.sort(Comparator.comparingInt(BlockPos::m_123342_).thenComparingDouble(pos -> pos.m_123331_(stump)).reversed());
        return logs;
    }

    // Only trunks standing on soil with leaves around them are trees; log buildings are left alone.
    private boolean standingTree(ServerLevel level, BlockPos pos) {
        // Also requires at least one leaves block touching any log of the tree on one of its six
        // faces.
        if (!inArea(pos) || !log(level.m_8055_(pos)) || !soil(level.m_8055_(pos.m_7495_()))) return false;
        for (BlockPos log : tree(level, pos))
            for (Direction direction : Direction.values())
                if (level.m_8055_(log.m_121945_(direction)).m_204336_(BlockTags.f_13035_)) return true;
        return false;
    }

    /** The sapling named like the log ("oak_log" -> "oak_sapling"), or null when there is none. */
    private static Item saplingFor(BlockState log) {
        // For example, "stripped_oak_log" and "oak_wood" both become "oak_sapling". A path with
        // neither suffix, such as "crimson_stem", stays unchanged and yields null.
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(log.m_60734_());
        String path = id.m_135815_().replaceFirst("^stripped_", "").replaceFirst("_(log|wood)$", "_sapling");
        if (!path.endsWith("_sapling")) return null;
        // The looked-up item is kept only if it is a block item whose default block carries the
        // sapling tag; any other result gives null.
        Item item = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.fromNamespaceAndPath(id.m_135827_(), path));
        return item instanceof BlockItem block && block.m_40614_().m_49966_().m_204336_(BlockTags.f_13104_) ? item : null;
    }

    /**
     * A null kind accepts any sapling. Otherwise the stack must be exactly that item, and the
     * block must be able to survive at the stump.
     */
    private static BlockState saplingState(ServerLevel level, BlockPos pos, ItemStack stack, Item kind) {
        if (!(stack.m_41720_() instanceof BlockItem item) || kind != null && item != kind) return null;
        BlockState state = item.m_40614_().m_49966_();
        return state.m_204336_(BlockTags.f_13104_) && state.m_60710_(level, pos) ? state : null;
    }

    private void surveyed(ServerLevel level, List<BlockPos> logs) {
        // The set ignores duplicates, so a log found again does not add a second stump.
        for (BlockPos pos : logs) if (standingTree(level, pos)) stumps.add(pos);
    }

    @Override protected void workTick(ServerLevel level) {
        if (survey != null) {
            // At most 512 survey results are handled per tick; felling and planting wait until the
            // scan is complete.
            surveyed(level, survey.next(512));
            if (!survey.isDone()) {
                status = Status.SURVEYING;
                return;
            }
            survey = null;
        }
        // With no stumps, the slime idles, clears the requirement and stops moving.
        if (stumps.isEmpty()) { status = Status.IDLE; require(null, 0); m_21573_().m_26573_(); return; }
        List<BlockPos> ordered = new ArrayList<>(stumps);
        // The current target is moved to the front and the cursor is reset, so it is checked first
        // this tick.
        if (target != null && ordered.remove(target)) { ordered.add(0, target); stumpCursor = 0; }
        Item missing = null;
        boolean saplingless = false;
        // At most 32 stumps are checked per tick. A tick that starts moving, fells or plants ends
        // at once, so it handles one stump at most.
        for (int i = 0; i < Math.min(32, ordered.size()); i++) {
            BlockPos stump = ordered.get(Math.floorMod(stumpCursor++, ordered.size()));
            // Unloaded stumps and stumps outside the work area are skipped but kept for later
            // ticks.
            if (!level.m_46805_(stump) || !inArea(stump)) continue;
            BlockState state = level.m_8055_(stump);
            // Only the first kind seen at a stump is recorded, so later logs of another kind do
            // not change it.
            if (log(state) && !saplings.containsKey(stump)) {
                Item kind = saplingFor(state);
                if (kind != null) saplings.put(stump, kind);
            }
            List<BlockPos> logs = tree(level, stump);
            if (!logs.isEmpty()) {
                // The slime stands at the trunk and fells the tree from the top down, so the logs left stay joined to the stump.
                if (!approach(stump)) return;
                harvest(level, logs.get(0));
                return;
            }
            // A stump that already holds a sapling needs nothing.
            if (state.m_204336_(BlockTags.f_13104_)) continue;
            // A stump that is blocked or has lost its soil is forgotten together with its sapling
            // kind.
            if (!state.m_60795_() || !soil(level.m_8055_(stump.m_7495_()))) {
                stumps.remove(stump); saplings.remove(stump);
                continue;
            }
            Item kind = saplings.get(stump);
            int saplingSlot = -1;
            BlockState sapling = null;
            // Takes the first occupied bag slot whose stack can be planted here; sapling stays
            // non-null only when a slot is found.
            for (int slot : getBag().occupiedSlots()) {
                sapling = saplingState(level, stump, getBag().getStackInSlot(slot), kind);
                if (sapling == null) continue;
                saplingSlot = slot;
                break;
            }
            if (saplingSlot >= 0) {
                if (!approach(stump)) return;
                // One sapling leaves the bag only when placing succeeds; a failed place simply
                // ends the tick.
                if (place(level, stump, sapling)) {
                    getBag().extractItem(saplingSlot, 1, false); completed(); require(null, 0);
                }
                return;
            }
            // The first stump without a usable sapling decides which kind is reported; null means
            // no kind was ever recorded.
            if (!saplingless) missing = kind;
            saplingless = true;
        }
        if (saplingless) {
            Item kind = missing;
            // Counts loaded, empty stumps waiting for that same kind, including those without a
            // recorded kind when the kind is null. For example, three empty oak stumps give a
            // requirement of three oak saplings; the count never drops below 1.
            int count = (int) stumps.stream().filter(stump -> level.m_46805_(stump) && level.m_8055_(stump).m_60795_()
                    && Objects.equals(saplings.get(stump), kind)).count();
            require(kind, Math.max(1, count));
        } else require(null, 0);
        status = saplingless ? Status.NO_SEEDS : Status.IDLE; m_21573_().m_26573_();
    }

    @Override public void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        // Finishes any pending survey, 4096 results at a time, so the saved stump list is
        // complete; the survey itself is not saved.
        if (survey != null && m_9236_() instanceof ServerLevel sl) { while (!survey.isDone()) surveyed(sl, survey.next(4096)); }
        survey = null;
        super.m_7380_(tag);
        // Positions are stored as packed longs.
        tag.m_128388_("LoggingStumps", stumps.stream().mapToLong(BlockPos::m_121878_).toArray());
        net.minecraft.nbt.ListTag saved = new net.minecraft.nbt.ListTag();
        for (Map.Entry<BlockPos, Item> entry : saplings.entrySet()) {
            net.minecraft.nbt.CompoundTag s = new net.minecraft.nbt.CompoundTag();
            s.m_128356_("Pos", entry.getKey().m_121878_());
            s.m_128359_("Sapling", BuiltInRegistries.f_257033_.m_7981_(entry.getValue()).toString()); saved.add(s);
        }
        tag.m_128365_("LoggingSaplings", saved);
    }
    @Override public void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
        stumps.clear();
        // A missing tag gives an empty array, leaving no stumps.
        for (long packed : tag.m_128467_("LoggingStumps")) stumps.add(BlockPos.m_122022_(packed));
        // The survey is not resumed; the loaded stumps are taken as complete.
        survey = null;
        saplings.clear();
        for (net.minecraft.nbt.Tag raw : tag.m_128437_("LoggingSaplings", 10)) {
            net.minecraft.nbt.CompoundTag s = (net.minecraft.nbt.CompoundTag) raw;
            // An unparsable id gives null and that entry is skipped.
            ResourceLocation id = ResourceLocation.m_135820_(s.m_128461_("Sapling"));
            if (id == null) continue;
            Item item = BuiltInRegistries.f_257033_.m_7745_(id);
            BlockPos pos = BlockPos.m_122022_(s.m_128454_("Pos"));
            // Entries for positions that are not known stumps, or for items that are not block
            // items, are dropped.
            if (item instanceof BlockItem && stumps.contains(pos)) saplings.put(pos, item);
        }
    }
}
