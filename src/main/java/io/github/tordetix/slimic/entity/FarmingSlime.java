/*
 * Runs a farming work loop for a slime holding a hoe. When work starts it records home and surveys
 * farmland within detection range. Each work tick then visits up to 32 remembered plots in
 * rotation: bare soil with air above is tilled through a fake player using the tool, ripe crops
 * above farmland are harvested, and empty farmland is replanted from the bag. Most visits that
 * start an action end the tick. plots and crops are saved, and an unfinished survey is run to the
 * end before saving.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.block.SlimicSoilBlock;
import io.github.tordetix.slimic.registry.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.common.util.FakePlayer;

/**
 * Tills soil into farmland around its home with a hoe, harvests ready crops on existing plots,
 * and replants them using seeds from its bag.
 */
public final class FarmingSlime extends FieldSlime {
    /**
     * Insertion-ordered, so the rotating cursor walks plots in discovery order.
     */
    private final Set<BlockPos> plots = new LinkedHashSet<>();
    /**
     * Incremental scan for farmland; non-null only while it still runs.
     */
    private BlockSurvey survey;
    /**
     * Grows across ticks and is wrapped with floorMod, so even after overflowing into negatives it
     * gives a valid index.
     */
    private int plotCursor;
    /**
     * Crop last seen above each plot, so replanting keeps the same crop on that plot.
     */
    private final Map<BlockPos, Block> crops = new HashMap<>();

    public FarmingSlime(EntityType<? extends FarmingSlime> type, Level level) { super(type, level); }

    public static boolean isHoe(ItemStack stack) { return !stack.m_41619_() && stack.canPerformAction(ToolActions.HOE_TILL); }
    @Override public boolean matchesTool(ItemStack stack) { return isHoe(stack); }
    @Override protected WorkStatus.Order workOrder() { return WorkStatus.Order.FARM; }
    @Override protected String workTag() { return "FarmingWork"; }
    @Override protected String bagTagName() { return "FarmerBag"; }
    @Override public ItemStack m_142340_() { return new ItemStack(ModItems.FARMING_SLIME.get()); }
    public Set<BlockPos> getFarmPlots() { return Set.copyOf(plots); }

    /**
     * Only a change from not working to working resets home, plots and crops and starts a new
     * survey; repeated true calls keep the current state.
     */
    @Override public void setWorking(boolean working) {
        boolean started = working && !isWorking();
        super.setWorking(working);
        if (started && m_9236_() instanceof ServerLevel sl) {
            home = m_20183_(); plots.clear(); crops.clear(); plotCursor = 0;
            survey = new BlockSurvey(
                    sl, home, SlimeStat.DETECTION_RANGE.value(this), s -> s.m_60713_(Blocks.f_50093_)
            );
            status = Status.SURVEYING;
        }
    }

    @Override public void onReleased() {
        super.onReleased();
        // When the origin changed, working stops and all plot knowledge is dropped, so the old
        // plots are not worked from a new home.
        if (originChanged) { setWorking(false); setWaiting(true); home = m_20183_(); plots.clear(); crops.clear(); survey = null; }
    }

    /**
     * Plain soil blocks that tilling can turn into farmland, plus any SlimicSoilBlock.
     */
    private boolean soil(BlockState state) {
        return state.m_60734_() instanceof SlimicSoilBlock || state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_50440_)
                || state.m_60713_(Blocks.f_152481_) || state.m_60713_(Blocks.f_50546_) || state.m_60713_(Blocks.f_152549_);
    }

    /**
     * Tries a crop block item first, then an IPlantable, accepting only a crop block state that
     * passes m_60710_ at pos; null means the stack cannot be planted there.
     */
    private BlockState seedState(ServerLevel level, BlockPos pos, ItemStack stack) {
        if (stack.m_41720_() instanceof BlockItem bi && bi.m_40614_() instanceof CropBlock c) {
            BlockState state = c.m_49966_();
            if (state.m_60710_(level, pos)) return state;
        }
        if (stack.m_41720_() instanceof IPlantable plantable) {
            BlockState state = plantable.getPlant(level, pos);
            if (state.m_60734_() instanceof CropBlock && state.m_60710_(level, pos)) return state;
        }
        return null;
    }

    @Override protected void workTick(ServerLevel level) {
        if (survey != null) {
            // The survey advances 512 steps per tick, and plots are not worked until it is done.
            plots.addAll(survey.next(512));
            if (!survey.isDone()) {
                status = Status.SURVEYING;
                return;
            }
            survey = null;
        }
        if (plots.isEmpty()) { status = Status.IDLE; m_21573_().m_26573_(); return; }
        List<BlockPos> ordered = new ArrayList<>(plots);
        if (target != null) {
            // The current target, or the block below it when the target is a crop position, is
            // moved to the front with the cursor reset, so work on it resumes first.
            BlockPos active = plots.contains(target) ? target : target.m_7495_();
            if (ordered.remove(active)) { ordered.add(0, active); plotCursor = 0; }
        }
        boolean seedless = false;
        // At most 32 plots per tick; with 40 plots and cursor 38 this visits indices 38, 39, then
        // 0 to 29.
        for (int i = 0; i < Math.min(32, ordered.size()); i++) {
            BlockPos plot = ordered.get(Math.floorMod(plotCursor++, ordered.size()));
            // Unloaded or out-of-area plots are skipped but kept.
            if (!level.m_46805_(plot) || !inArea(plot)) continue;
            BlockState state = level.m_8055_(plot);
            // Plots that are neither farmland nor soil any more are forgotten along with their
            // crop.
            if (!state.m_60713_(Blocks.f_50093_) && !soil(state)) { plots.remove(plot); crops.remove(plot); continue; }
            BlockPos crop = plot.m_7494_();
            BlockState cropState = level.m_8055_(crop);
            if (cropState.m_60734_() instanceof CropBlock c) crops.put(plot, c);
            if (!state.m_60713_(Blocks.f_50093_)) {
                // Only soil with air above is tilled.
                if (cropState.m_60795_()) {
                    if (!approach(plot)) return;
                    FakePlayer fake = worker(level);
                    ItemStack held = fake.m_21205_();
                    // The fake player holds the tool only for this attempt; finally restores its
                    // previous item even if tilling throws.
                    fake.m_21008_(InteractionHand.MAIN_HAND, getTool());
                    try {
                        UseOnContext context = new UseOnContext(
                                fake, InteractionHand.MAIN_HAND,
                                new BlockHitResult(Vec3.m_82512_(plot), Direction.UP, plot, false)
                        );
                        // Asked in simulate mode; the block changes only through place, and only
                        // if it still matches the state read earlier.
                        BlockState farmland = state.getToolModifiedState(context, ToolActions.HOE_TILL, true);
                        // A result other than farmland or dirt counts as blocked.
                        if (farmland == null || (!farmland.m_60713_(Blocks.f_50093_) && !farmland.m_60713_(Blocks.f_50493_))) {
                            blocked();
                            return;
                        }
                        if (level.m_8055_(plot) == state && place(level, plot, farmland)) {
                            getTool().m_41622_(1, this, e -> e.m_21166_(EquipmentSlot.MAINHAND)); completed();
                        }
                        return;
                    } finally {
                        fake.m_21008_(InteractionHand.MAIN_HAND, held);
                    }
                }
            } else {
                if (cropState.m_60734_() instanceof CropBlock ripe && ripe.m_52307_(cropState)) {
                    if (!approach(crop)) return;
                    harvest(level, crop);
                    return;
                }
                if (cropState.m_60795_()) {
                    // Picks the first bag slot whose seed can be planted here and, when a crop is
                    // recorded for this plot, gives that same block.
                    int seedSlot = -1;
                    BlockState stagedSeed = null;
                    for (int slot : getBag().occupiedSlots()) {
                        stagedSeed = seedState(level, crop, getBag().getStackInSlot(slot));
                        if (stagedSeed == null || (crops.containsKey(plot) && !stagedSeed.m_60713_(crops.get(plot)))) continue;
                        seedSlot = slot;
                        break;
                    }
                    if (seedSlot >= 0) {
                        if (!approach(crop)) return;
                        if (place(level, crop, stagedSeed)) {
                            getBag().extractItem(seedSlot, 1, false); completed();
                        }
                        return;
                    }
                    // NO_SEEDS is shown only if no other plot this tick led to an action.
                    seedless = true;
                }
            }
        }
        status = seedless ? Status.NO_SEEDS : Status.IDLE; m_21573_().m_26573_();
    }

    @Override public void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        // Finishing the survey before saving means the saved plot list is complete, and loading
        // never restarts a survey.
        if (survey != null) { while (!survey.isDone()) plots.addAll(survey.next(4096)); survey = null; }
        super.m_7380_(tag);
        // Positions are stored as packed longs.
        tag.m_128388_("FarmPlots", plots.stream().mapToLong(BlockPos::m_121878_).toArray());
        net.minecraft.nbt.ListTag saved = new net.minecraft.nbt.ListTag();
        for (Map.Entry<BlockPos, Block> entry : crops.entrySet()) {
            net.minecraft.nbt.CompoundTag c = new net.minecraft.nbt.CompoundTag();
            c.m_128356_("Pos", entry.getKey().m_121878_());
            c.m_128359_("Crop", BuiltInRegistries.f_256975_.m_7981_(entry.getValue()).toString()); saved.add(c);
        }
        tag.m_128365_("FarmCrops", saved);
    }
    @Override public void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
        plots.clear();
        for (long packed : tag.m_128467_("FarmPlots")) plots.add(BlockPos.m_122022_(packed));
        survey = null;
        crops.clear();
        // Entries with unparsable ids, non-crop blocks or positions not among the loaded plots are
        // dropped.
        for (net.minecraft.nbt.Tag raw : tag.m_128437_("FarmCrops", 10)) {
            net.minecraft.nbt.CompoundTag c = (net.minecraft.nbt.CompoundTag) raw;
            ResourceLocation id = ResourceLocation.m_135820_(c.m_128461_("Crop"));
            if (id == null) continue;
            Block b = BuiltInRegistries.f_256975_.m_7745_(id);
            if (b instanceof CropBlock && plots.contains(BlockPos.m_122022_(c.m_128454_("Pos")))) crops.put(BlockPos.m_122022_(c.m_128454_("Pos")), b);
        }
    }
}
