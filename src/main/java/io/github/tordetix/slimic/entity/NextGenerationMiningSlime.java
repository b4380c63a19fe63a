/*
 * Extends the mining slime with a selectable Policy and a synced ore bitmask in which bit i stands
 * for ORES.get(i). ORE_PRIORITY lowers targetPriority by 4096 for exposed blocks in the forge ores
 * tag. PRECISION_PROSPECTING swaps in a WorkNavigation, takes ramp floors from QuarryStaircaseData
 * and hands each specialized tick to a PrecisionProspecting helper. Changing the policy or an ore
 * filter clears the current target and sets the status to IDLE, and stamina costs are always
 * halved. Policy, mask and the helper's state are saved and restored, with validation.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;

public final class NextGenerationMiningSlime extends MiningSlime {
    public enum Policy {
        NORMAL,
        ORE_PRIORITY,
        PRECISION_PROSPECTING
    }

    /**
     * Order matters: each index is both the bit position in ORE_MASK and the name in the
     * forge:ores/<name> tag that allowsOre checks.
     */
    public static final List<String> ORES = List.of("coal", "copper", "iron", "gold", "redstone", "lapis", "diamond", "emerald", "quartz", "netherite_scrap");
    /**
     * Holds the Policy ordinal; policy() indexes Policy.values() with it, so every write must stay
     * within 0..2.
     */
    private static final EntityDataAccessor<Integer> POLICY =
        SynchedEntityData.m_135353_(NextGenerationMiningSlime.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ORE_MASK =
        SynchedEntityData.m_135353_(NextGenerationMiningSlime.class, EntityDataSerializers.f_135028_);

    /**
     * Java initializes this field only after the superclass constructor returns, so any override
     * called during that constructor sees null.
     */
    private final PrecisionProspecting prospecting = new PrecisionProspecting(this);

    public NextGenerationMiningSlime(EntityType<? extends NextGenerationMiningSlime> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(POLICY, Policy.NORMAL.ordinal());
        // Starts with all ten ore bits set: (1 << 10) - 1 = 1023.
        f_19804_.m_135372_(ORE_MASK, (1 << ORES.size()) - 1);
    }

    public Policy policy() {
        return Policy.values()[f_19804_.m_135370_(POLICY)];
    }

    private void updateNavigation() {
        m_21573_().m_26573_();
        // Stops the current path before f_21344_ is replaced, so no path carries over; precision
        // mode gets a WorkNavigation, and the other two policies get a QuarryNavigation.
        f_21344_ = specializedMining() ? new WorkNavigation(this, m_9236_()) : new QuarryNavigation(this, m_9236_());
    }

    public int oreMask() {
        return f_19804_.m_135370_(ORE_MASK);
    }

    public void setPolicy(Policy policy) {
        // Choosing the current policy again leaves the target, the prospecting state and the
        // navigation untouched.
        if (policy() == policy) {
            return;
        }
        f_19804_.m_135381_(POLICY, policy.ordinal());
        resetSelection();
        updateNavigation();
    }

    /** Toggles the ore at the given zero-based index in {@link #ORES}. */
    public void toggleOre(int ore) {
        if (ore < 0 || ore >= ORES.size()) {
            return;
        }
        // Shift binds tighter than XOR, so only bit ore flips; mask 1023 with ore 2 (iron) becomes
        // 1019, and a second toggle restores 1023.
        f_19804_.m_135381_(ORE_MASK, oreMask() ^ 1 << ore);
        clearTarget();
        prospecting.filtersChanged();
        status = Status.IDLE;
    }

    private void resetSelection() {
        clearTarget();
        prospecting.reset();
        status = Status.IDLE;
        refreshFluidSourceGuard();
    }

    @Override
    protected boolean specializedMining() {
        return policy() == Policy.PRECISION_PROSPECTING;
    }

    public boolean allowsOre(BlockState state) {
        // Returns true as soon as one enabled ore's tag contains the state; with a zero mask it
        // always returns false. The tag keys are rebuilt on every call.
        for (int i = 0; i < ORES.size(); i++) {
            if ((oreMask() & 1 << i) != 0
                && state.m_204336_(TagKey.m_203882_(Registries.f_256747_, ResourceLocation.fromNamespaceAndPath("forge", "ores/" + ORES.get(i))))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean rampFloor(BlockPos pos) {
        // In precision mode a position counts only if QuarryStaircaseData protects it, and only on
        // a ServerLevel; on any other level this is false.
        return specializedMining()
            ? m_9236_() instanceof ServerLevel server && QuarryStaircaseData.get(server).protects(pos)
            : super.rampFloor(pos);
    }

    @Override
    protected double targetPriority(BlockPos pos, BlockState state, boolean exposed) {
        return super.targetPriority(pos, state, exposed)
            - (policy() == Policy.ORE_PRIORITY && exposed && state.m_204336_(Tags.Blocks.ORES) ? 4096 : 0);
    }

    @Override
    protected boolean spendStamina(float amount) {
        // Halves every cost; a request of 2.0 passes 1.0 to the superclass.
        return super.spendStamina(amount * 0.5F);
    }

    @Override
    protected boolean tickSpecializedMining(ServerLevel server) {
        // Outside precision mode this returns false without ticking; in precision mode the helper
        // ticks and true is returned.
        if (!specializedMining()) {
            return false;
        }
        prospecting.tick(server);
        return true;
    }

    public PrecisionProspecting prospecting() {
        return prospecting;
    }

    @Override
    public void setWorking(boolean working) {
        super.setWorking(working);
        // The helper is null while the superclass constructor runs, so this check keeps an early
        // call from failing; clearTarget has the same check.
        if (prospecting != null) {
            prospecting.interrupt();
        }
    }

    @Override
    public void onReleased() {
        // Read before super.onReleased runs, so the helper receives the value as it stood at
        // release.
        boolean relocated = hasChangedWorkDimension();
        super.onReleased();
        prospecting.relocate(relocated);
    }

    @Override
    protected void clearTarget() {
        super.clearTarget();
        if (prospecting != null) {
            prospecting.interrupt();
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("NextGenerationPolicy", policy().ordinal());
        tag.m_128405_("NextGenerationOreMask", oreMask());
        tag.m_128365_("PrecisionProspecting", prospecting.save());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        int stored = tag.m_128451_("NextGenerationPolicy");
        // An out-of-range ordinal falls back to NORMAL instead of failing later in policy().
        f_19804_.m_135381_(POLICY, stored >= 0 && stored < Policy.values().length ? stored : Policy.NORMAL.ordinal());
        // Bits beyond the ten ores are masked off, so a stored 4095 becomes 1023; without the key
        // every ore is enabled.
        f_19804_.m_135381_(ORE_MASK, tag.m_128441_("NextGenerationOreMask")
            ? tag.m_128451_("NextGenerationOreMask") & ((1 << ORES.size()) - 1)
            : (1 << ORES.size()) - 1);
        // POLICY was written directly above, bypassing setPolicy, so the navigation is rebuilt
        // here to match it.
        updateNavigation();
        prospecting.load(tag.m_128469_("PrecisionProspecting"));
        // A saved PRECISION_PROSPECTING policy without prospecting data stops the slime and sets
        // it waiting instead of resuming.
        if (stored == 2 && tag.m_128441_("NextGenerationPolicy") && !tag.m_128441_("PrecisionProspecting")) {
            setWorking(false);
            setWaiting(true);
        }
    }

    @Override
    public ItemStack m_142340_() {
        return new ItemStack(ModItems.NEXT_GENERATION_MINING_SLIME.get());
    }
}
