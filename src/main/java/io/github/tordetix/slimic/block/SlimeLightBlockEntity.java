/*
 * Keeps one light's owner UUID, remaining ticks and firefly flag. refresh and release change them
 * and tick counts them down. The light removes its own block when its time runs out, when it has
 * no owner, or when its owner releases a non-firefly light. All three fields are saved and loaded
 * with the block.
 */
package io.github.tordetix.slimic.block;

import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModParticles;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Owner and remaining time of a slime light; firefly lights keep emitting firefly particles. */
public final class SlimeLightBlockEntity extends BlockEntity {
    private UUID owner;
    private int remaining;
    private boolean firefly;

    public SlimeLightBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.SLIME_LIGHT_ENTITY.get(), pos, state);
    }

    // A light belongs to the slime that placed it; other slimes may not take it over.
    boolean refresh(UUID owner, int ticks, boolean firefly) {
        // A takeover is blocked only while the other owner's time is running; once remaining is 0
        // anyone may claim the light. owner must not be null, since the next line calls equals on
        // it.
        if (this.owner != null && !this.owner.equals(owner) && remaining > 0) return false;
        // A new owner starts with firefly cleared, so a previous owner's firefly flag is not
        // inherited.
        if (!owner.equals(this.owner)) this.firefly = false;
        this.owner = owner;
        // Time only grows: remaining 50 refreshed with 30 stays 50, and refreshed with 80 becomes
        // 80.
        remaining = Math.max(remaining, ticks);
        // For the same owner firefly sticks: once set, it stays set until the owner changes.
        this.firefly |= firefly;
        m_6596_();
        return true;
    }

    /** Puts the moving light of {@code owner} out; fireflies stay until their time runs out. */
    public void release(UUID owner) {
        // Only the owning slime can release, and a firefly light ignores release and burns down on
        // its timer.
        if (!owner.equals(this.owner) || firefly || f_58857_ == null) return;
        remaining = 0;
        f_58857_.m_7471_(f_58858_, false);
    }

    public static void tick(Level world, BlockPos pos, BlockState state, SlimeLightBlockEntity light) {
        if (!(world instanceof ServerLevel level)) return;
        // Decrements before testing, so remaining 1 removes the block on the next tick, and an
        // ownerless light goes at once.
        if (light.owner == null || --light.remaining <= 0) {
            level.m_7471_(pos, false);
            return;
        }
        // Firefly lights emit one particle each time remaining reaches a multiple of 20, at the
        // block centre with a 0.25 spread on each axis.
        if (light.firefly && light.remaining % 20 == 0) {
            level.m_8767_(ModParticles.FIREFLY.get(), pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                    pos.m_123343_() + 0.5, 1, 0.25, 0.25, 0.25, 0.0);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128405_("Remaining", remaining);
        tag.m_128379_("Firefly", firefly);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        // Negative stored times become 0, and a light loaded with 0 or with no owner is removed by
        // its first tick.
        remaining = Math.max(0, tag.m_128451_("Remaining"));
        firefly = tag.m_128471_("Firefly");
    }
}
