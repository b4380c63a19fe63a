/*
 * Digs a tunnel plane by plane with a square cross-section whose side is the synced SIZE value (3
 * by default), limited by maximumTunnelSize. tickTunnelWork runs a per-plane state machine kept in
 * phase and cursor: it lines the frame around the plane, mines the interior from the top row down,
 * lines again, rechecks for fluids, then centres the slime and advances the front. Each call takes
 * at most SCAN_BUDGET steps and resumes from the cursor, and every cell it touches must pass the
 * loaded check. Drained fluids are tracked in a bitset indexed by row and column of the current
 * plane; the bitset is saved along with phase, cursor and the planned front, and all of them are
 * clamped on load.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.registry.ModItems;

import java.util.BitSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

/** Tunnel slime with an adjustable square cross-section and per-plane fluid memory. */
public final class NextGenerationTunnelSlime extends TunnelSlime {
    /**
     * Side length of the cross-section; setTunnelSize changes it and restarts the tunnel, and
     * loading clamps it to 1..maximumTunnelSize.
     */
    private static final EntityDataAccessor<Integer> SIZE =
        SynchedEntityData.m_135353_(NextGenerationTunnelSlime.class, EntityDataSerializers.f_135028_);
    /**
     * Upper limit on steps per tickTunnelWork call; a cell visit and a phase change each count as
     * one step.
     */
    private static final int SCAN_BUDGET = 128;

    /**
     * Bit row * size + column marks a cell of the current plane whose fluid was drained; every
     * plane reset clears it.
     */
    private final BitSet drained = new BitSet();
    /**
     * The front that phase and cursor belong to; when the front differs, tickTunnelWork starts the
     * plane over.
     */
    private BlockPos plannedFront;
    private int phase;
    private int cursor;

    public NextGenerationTunnelSlime(EntityType<? extends NextGenerationTunnelSlime> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(SIZE, 3);
    }

    @Override
    public int getTunnelSize() {
        return f_19804_.m_135370_(SIZE);
    }

    public int maximumTunnelSize() {
        // Two less than m_141928_, but never below 1.
        return Math.max(1, m_9236_().m_141928_() - 2);
    }

    public boolean setTunnelSize(int size) {
        // Sizes out of range are rejected with false; the current size returns true without
        // stopping work.
        if (size < 1 || size > maximumTunnelSize()) {
            return false;
        }
        if (size == getTunnelSize()) {
            return true;
        }
        // Work stops and the slime is set waiting before the size changes; restart then clears
        // plane state that was sized for the old value.
        setWorking(false);
        setWaiting(true);
        f_19804_.m_135381_(SIZE, size);
        restart();
        return true;
    }

    private void resetPlane() {
        plannedFront = null;
        cursor = 0;
        phase = 0;
        // Null while the superclass constructor runs, because field initializers come after it;
        // this covers a restart call made from there.
        if (drained != null) {
            drained.clear();
        }
    }

    @Override
    protected void restart() {
        super.restart();
        resetPlane();
    }

    @Override
    protected boolean spendStamina(float amount) {
        // Halves every stamina cost before the superclass applies it.
        return super.spendStamina(amount * 0.5F);
    }

    @Override
    public double blockWorkMultiplier(BlockState state) {
        return state.m_204336_(AncientTunnelSlime.ANCIENT_MASONRY) ? 1.5 : 1.0;
    }

    private int fluidIndex(BlockPos pos) {
        BlockPos front = getTunnelFront();
        Direction lateral = getTunnelDirection().m_122427_();
        // Projects the offset from the front onto the lateral direction and shifts it so the first
        // interior column is 0. With size 3 and getTunnelMinWidth -1, a cell that projects to 1
        // and sits two above the front gives across 2 and index 2*3+2 = 8, the last of nine cells.
        int across = (pos.m_123341_() - front.m_123341_()) * lateral.m_122429_()
            + (pos.m_123343_() - front.m_123343_()) * lateral.m_122431_()
            - getTunnelMinWidth();
        return (pos.m_123342_() - front.m_123342_()) * getTunnelSize() + across;
    }

    @Override
    protected boolean wasFluidDrained(BlockPos pos) {
        int index = fluidIndex(pos);
        // Indices outside 0..size*size-1, such as the floor row at height -1, are never reported
        // as drained.
        return index >= 0 && index < getTunnelSize() * getTunnelSize() && drained.get(index);
    }

    @Override
    protected void rememberDrainedFluid(BlockPos pos) {
        int index = fluidIndex(pos);
        if (index >= 0 && index < getTunnelSize() * getTunnelSize()) {
            drained.set(index);
        }
    }

    /** Succeeds only in a loaded chunk and only when the block state is unchanged after mining. */
    @Override
    protected boolean mine(ServerLevel level, BlockPos pos) {
        // Shifting right by 4 turns block coordinates into chunk coordinates and floors negatives:
        // x 37 gives 2, x -1 gives -1. A null chunk makes mining fail.
        LevelChunk chunk = level.m_7726_().m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        if (chunk == null) {
            return false;
        }
        BlockState expected = chunk.m_8055_(pos);
        return super.mine(level, pos) && chunk.m_8055_(pos).equals(expected);
    }

    @Override
    protected boolean reach(BlockPos target) {
        BlockPos front = getTunnelFront();
        Direction lateral = getTunnelDirection().m_122427_();
        int across = (target.m_123341_() - front.m_123341_()) * lateral.m_122429_()
            + (target.m_123343_() - front.m_123343_()) * lateral.m_122431_();
        int forward = (target.m_123341_() - front.m_123341_()) * getTunnelDirection().m_122429_()
            + (target.m_123343_() - front.m_123343_()) * getTunnelDirection().m_122431_();
        int vertical = target.m_123342_() - front.m_123342_();
        // Cells in the front's own plane count as reached when they lie across
        // getTunnelMinWidth-1..getTunnelMinWidth+size and at heights -1..size, and the m_82557_
        // measure to the block one step behind the front is under 4. For size 3 and min width -1
        // that spans across -2..2 and heights -1..3. Everything else goes to the superclass.
        if (forward == 0 && across >= getTunnelMinWidth() - 1 && across <= getTunnelMinWidth() + getTunnelSize()
            && vertical >= -1 && vertical <= getTunnelSize()
            && m_20182_().m_82557_(Vec3.m_82539_(front.m_5484_(getTunnelDirection(), -1))) < 4) {
            return true;
        }
        return super.reach(target);
    }

    private boolean loaded(ServerLevel level, BlockPos pos) {
        if (level.m_151570_(pos) || !level.m_6857_().m_61937_(pos)) {
            return false;
        }
        // The up and down neighbours share the position's chunk column, so in effect this needs
        // the column and its four horizontal neighbours present through m_7131_.
        for (Direction side : Direction.values()) {
            BlockPos neighbor = pos.m_121945_(side);
            if (level.m_7726_().m_7131_(neighbor.m_123341_() >> 4, neighbor.m_123343_() >> 4) == null) {
                return false;
            }
        }
        return level.m_7726_().m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4) != null;
    }

    private boolean planeFits(ServerLevel level, BlockPos front) {
        Direction lateral = getTunnelDirection().m_122427_();
        // Only two opposite corners of the lining frame are tested; for size 3 and min width -1
        // these are lateral -2 one below the front and lateral +2 three above it.
        BlockPos bottomLeft = front.m_5484_(lateral, getTunnelMinWidth() - 1).m_7495_();
        BlockPos topRight = front.m_5484_(lateral, getTunnelMinWidth() + getTunnelSize()).m_6630_(getTunnelSize());
        return !level.m_151570_(bottomLeft) && !level.m_151570_(topRight)
            && level.m_6857_().m_61937_(bottomLeft)
            && level.m_6857_().m_61937_(topRight);
    }

    private BlockPos liningCell(BlockPos front, int index) {
        int size = getTunnelSize();
        Direction lateral = getTunnelDirection().m_122427_();
        // Indices 0..2*size-1 alternate floor and ceiling cells for each interior column; with
        // size 3, index 5 is column 2 at height 3, the ceiling.
        if (index < size * 2) {
            BlockPos pair = front.m_5484_(lateral, getTunnelMinWidth() + index / 2);
            return (index & 1) == 0 ? pair.m_7495_() : pair.m_6630_(size);
        }
        // The last 2*size indices alternate left and right wall cells, rising from the front's
        // height; with size 3, index 7 is the right wall at height 0. The frame's four corner
        // cells are not among the 4*size cells.
        int wallIndex = index - size * 2;
        int side = (wallIndex & 1) == 0 ? getTunnelMinWidth() - 1 : getTunnelMinWidth() + size;
        return front.m_5484_(lateral, side).m_6630_(wallIndex / 2);
    }

    /** Phases: 0 and 2 line the plane, 1 clears it, 3 rechecks it for fluids, 4 moves on to the next plane. */
    @Override
    protected boolean tickTunnelWork(ServerLevel level) {
        BlockPos front = getTunnelFront();
        if (!planeFits(level, front)) {
            // If either corner fails m_151570_ or m_61937_, the tunnel is marked UNREACHABLE and
            // navigation stops.
            tunnelStatus = Status.UNREACHABLE;
            m_21573_().m_26573_();
            return true;
        }
        // A new front discards the previous plane's cursor, phase and drained bits before any
        // work.
        if (!front.equals(plannedFront)) {
            resetPlane();
            plannedFront = front;
        }

        int size = getTunnelSize();
        for (int budget = 0; budget < SCAN_BUDGET; budget++) {
            if (phase == 0 || phase == 2) {
                // All 4*size lining cells are done: phase 0 moves on to 1, and phase 2 moves on to
                // 3.
                if (cursor == size * 4) {
                    cursor = 0;
                    phase++;
                    continue;
                }
                BlockPos target = liningCell(front, cursor);
                if (!loaded(level, target)) {
                    tunnelStatus = Status.UNREACHABLE;
                    m_21573_().m_26573_();
                    return true;
                }
                // When lining fails the cursor does not move, so the same cell is tried again on
                // the next call.
                if (!line(level, target)) {
                    return true;
                }
                cursor++;
                continue;
            }
            if (phase == 1) {
                if (cursor == size * size) {
                    cursor = 0;
                    phase = 2;
                    continue;
                }
                // Interior cells in row-major order from the top row down; with size 3, cursor 0
                // is column 0 at height 2, and cursor 4 is column 1 at height 1.
                BlockPos target = front.m_5484_(getTunnelDirection().m_122427_(), getTunnelMinWidth() + cursor % size)
                    .m_6630_(size - 1 - cursor / size);
                if (!loaded(level, target)) {
                    tunnelStatus = Status.UNREACHABLE;
                    m_21573_().m_26573_();
                    return true;
                }
                if (!mine(level, target)) {
                    return true;
                }
                cursor++;
                continue;
            }

            Vec3 planeCenter = Vec3.m_82539_(front);
            if (phase != 3) {
                // Phase 4: if the slime is near the plane centre and m_186434_ finds a collision
                // for its bounding box moved there, the plane goes back to the phase 3 recheck.
                if (m_20182_().m_82557_(planeCenter) < 4
                    && level.m_186434_(this, m_20191_().m_82383_(planeCenter.m_82546_(m_20182_()))).iterator().hasNext()) {
                    phase = 3;
                    cursor = 0;
                    m_21573_().m_26573_();
                    return true;
                }
                // Keeps moving toward the centre until the m_82557_ measure is at most 0.09; only
                // then does the tunnel advance.
                if (m_20182_().m_82557_(planeCenter) > 0.09) {
                    tunnelStatus = Status.MOVING;
                    moveToCenter(front);
                    return true;
                }
                // Plane state is cleared only when advanceTunnel succeeds; otherwise the next call
                // tries again from phase 4.
                if (advanceTunnel()) {
                    resetPlane();
                }
                return true;
            }

            if (cursor == size * size) {
                cursor = 0;
                phase = 4;
                continue;
            }
            BlockPos target = front.m_5484_(getTunnelDirection().m_122427_(), getTunnelMinWidth() + cursor % size)
                .m_6630_(size - 1 - cursor / size);
            if (!loaded(level, target)) {
                tunnelStatus = Status.UNREACHABLE;
                m_21573_().m_26573_();
                return true;
            }
            BlockState state = level.m_7726_().m_7131_(target.m_123341_() >> 4, target.m_123343_() >> 4).m_8055_(target);
            // Air is skipped, and so is an earlier-drained cell whose fluid state passes neither
            // m_76170_ nor m_76178_. Any other cell sends work back to phase 1 with the cursor on
            // that cell, so mining resumes there and a new lining pass follows.
            if (state.m_60795_()
                || wasFluidDrained(target) && !state.m_60819_().m_76170_() && !state.m_60819_().m_76178_()) {
                cursor++;
                continue;
            }
            phase = 1;
            return true;
        }
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("NextGenerationTunnelSize", getTunnelSize());
        tag.m_128405_("NextGenerationTunnelPhase", phase);
        tag.m_128405_("NextGenerationTunnelCursor", cursor);
        // Saved as a long array; loading keeps it only if it fits the plane size.
        tag.m_128388_("NextGenerationTunnelDrained", drained.toLongArray());
        if (plannedFront != null) {
            tag.m_128356_("NextGenerationTunnelFront", plannedFront.m_121878_());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing size loads as 3 and is then clamped; this must happen first because the cursor
        // bound below reads getTunnelSize.
        int stored = tag.m_128441_("NextGenerationTunnelSize") ? tag.m_128451_("NextGenerationTunnelSize") : 3;
        f_19804_.m_135381_(SIZE, Math.max(1, Math.min(maximumTunnelSize(), stored)));
        phase = Math.max(0, Math.min(4, tag.m_128451_("NextGenerationTunnelPhase")));
        // The cursor limit depends on the phase: size*size in phases 1 and 3, 4*size otherwise.
        // With size 3 in phase 1, a saved cursor of 50 becomes 9.
        cursor = Math.max(0, Math.min(phase == 1 || phase == 3 ? getTunnelSize() * getTunnelSize() : getTunnelSize() * 4, tag.m_128451_("NextGenerationTunnelCursor")));
        plannedFront = tag.m_128441_("NextGenerationTunnelFront") ? BlockPos.m_122022_(tag.m_128454_("NextGenerationTunnelFront")) : null;
        drained.clear();
        long[] saved = tag.m_128467_("NextGenerationTunnelDrained");
        // Number of longs needed for size*size bits: 1 for size 3, 2 for size 9 (81 bits). A
        // longer saved array is dropped entirely and the bitset stays empty.
        int planeWords = (getTunnelSize() * getTunnelSize() + 63) / 64;
        if (saved.length <= planeWords) {
            drained.or(BitSet.valueOf(saved));
        }
    }

    @Override
    public ItemStack m_142340_() {
        return new ItemStack(ModItems.NEXT_GENERATION_TUNNEL_SLIME.get());
    }
}
