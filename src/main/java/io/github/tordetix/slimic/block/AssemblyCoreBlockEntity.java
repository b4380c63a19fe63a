/*
 * Block entity for the assembly core, which starts and drives a boss encounter at an assembly site
 * in the Slimic dimension. site links the core to its site: the core must sit exactly 15 blocks
 * north (z − 15) of the site's anchor, and an unbound core searches the known sites for one. use
 * runs the player checks, charges the cost through pay and then starts either a peaceful reward or
 * an awakening. tick hands the resolved site to tickEncounter, which counts the awakening down and
 * then spawns and checks the boss. The anchor is stored in the block entity's NBT under
 * AssemblyAnchor.
 */
package io.github.tordetix.slimic.block;

import io.github.tordetix.slimic.config.SlimicConfig;
import io.github.tordetix.slimic.entity.AimlessColony;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.world.AssemblySites;
import io.github.tordetix.slimic.world.DurableWorldData;
import io.github.tordetix.slimic.world.SlimicWorld;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ForgeEventFactory;

public final class AssemblyCoreBlockEntity extends BlockEntity {

    /**
     * Anchor of the owning site; null until bind runs or site finds a match. It is persisted so
     * the search is not repeated after a reload.
     */
    private BlockPos anchor;

    public AssemblyCoreBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.ASSEMBLY_CORE_ENTITY.get(), pos, state);
    }

    /**
     * Called by site with the matching site's anchor, not the core's own position.
     */
    public void bind(BlockPos anchor) {
        this.anchor = anchor.m_7949_();
        m_6596_();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Resolving the site on load lets an unbound core bind and hands its anchor to
        // AssemblySites.register before the first tick or use.
        if (f_58857_ instanceof ServerLevel server) site(server);
    }

    /**
     * Returns null outside the Slimic dimension or when the core is not at anchor + (0, 0, −15).
     * For example, an anchor at (100, 64, 200) expects the core at (100, 64, 185).
     */
    public AssemblySites.Site site(ServerLevel level) {
        if (!level.m_46472_().equals(SlimicWorld.DIMENSION)) return null;
        if (anchor == null) {
            // The core sits 15 blocks north of the anchor of the site it belongs to.
            for (AssemblySites.Site known : AssemblySites.get(level).sites())
                if (f_58858_.equals(known.anchor.m_7918_(0, 0, -15))) {
                    bind(known.anchor);
                    break;
                }
        }
        // Checked again after the search, because the search can fail and an anchor read from NBT
        // is otherwise never verified against the position.
        if (anchor == null || !f_58858_.equals(anchor.m_7918_(0, 0, -15)))
            return null;
        return AssemblySites.get(level).register(level, anchor);
    }

    private static void message(ServerPlayer player, String key, Object... args) {
        player.m_5661_(net.minecraft.network.chat.Component.m_237110_(
                "message.slimic.assembly_" + key, args), false);
    }

    /**
     * Server side only, and returns early when the player's distance value to the core's centre
     * exceeds 64. The checks run in order and the first one that fails sends its message and
     * stops: an outstanding claim, no site, an encounter already awakening or active, a peaceful
     * reward this player already received, the cooldown, or a payment held by someone else.
     */
    public void use(ServerPlayer player) {
        if (!(f_58857_ instanceof ServerLevel server) || player.m_20238_(f_58858_.m_252807_()) > 64)
            return;
        AssemblySites data = AssemblySites.get(server);
        AssemblySites.Claim claim = data.claim(player);
        if (claim != AssemblySites.Claim.NONE) {
            message(player, "claim_" + claim.name().toLowerCase(java.util.Locale.ROOT));
            return;
        }
        AssemblySites.Site site = site(server);
        if (site == null) {
            message(player, "unbound");
            return;
        }
        if (site.state == AssemblySites.State.ACTIVE || site.state == AssemblySites.State.AWAKENING) {
            message(player, "active");
            return;
        }
        boolean peaceful = server.m_46791_() == Difficulty.PEACEFUL;
        if (peaceful && site.firstReward.contains(player.m_20148_())) {
            message(player, "claimed");
            return;
        }
        // Ticks left on the cooldown: lastClear plus the configured cooldown minus the current
        // level time. With lastClear 1000, a cooldown of 6000 and time 5000, wait is 2000.
        long wait = site.lastClear + SlimicConfig.ASSEMBLY_COOLDOWN.get()
                - server.m_46467_();
        // The cooldown does not apply on peaceful, on a site that was never cleared, or when a
        // free retry is pending.
        if (!peaceful && site.cleared && !site.retryFree && wait > 0) {
            // (wait + 19) / 20 rounds the ticks up to whole seconds, so 2001 ticks show as 101 and
            // any remaining wait never shows as 0.
            message(player, "cooldown", (wait + 19) / 20);
            return;
        }
        // While the site holds a paymentId it is reserved for the player who paid, in the
        // difficulty mode they paid under; the same player in the other mode is refused too.
        if (site.paymentId != null && (!player.m_20148_().equals(site.paymentOwner)
                || peaceful != site.paymentPeaceful)) {
            message(player, "payment_pending");
            return;
        }
        // Peaceful mode charges the peaceful costs, a free retry charges nothing, and anything
        // else charges the repeat costs. When both amounts are 0, pay is not called at all.
        int balls = peaceful ? SlimicConfig.ASSEMBLY_PEACEFUL_SLIMEBALLS.get()
                : site.retryFree ? 0 : SlimicConfig.ASSEMBLY_REPEAT_SLIMEBALLS.get();
        int fragments = peaceful ? SlimicConfig.ASSEMBLY_PEACEFUL_FRAGMENTS.get()
                : site.retryFree ? 0 : SlimicConfig.ASSEMBLY_REPEAT_FRAGMENTS.get();
        if ((balls > 0 || fragments > 0) && !pay(player, site, balls, fragments, peaceful))
            return;
        // A false result from peacefulReward or awaken is reported as a storage error. On success
        // in peaceful mode, the claim is read again so the message shows the state after the
        // reward.
        boolean started = peaceful ? data.peacefulReward(server, site, player.m_20148_())
                : data.awaken(server, site);
        if (!started) message(player, "claim_storage_error");
        else message(player, peaceful
                ? "claim_" + data.claim(player).name().toLowerCase(java.util.Locale.ROOT)
                : "awakening");
    }

    /**
     * Charges at most once per payment id. The flag AssemblyPaid_<id> in the player's persistent
     * data marks a completed charge, so calling again (for example after the reward step failed)
     * returns true without taking more items. The payment fields are flushed to world data before
     * any item is taken, and the inventory change is undone if saving the player fails.
     */
    private boolean pay(ServerPlayer player, AssemblySites.Site site, int balls, int fragments, boolean peaceful) {
        AssemblySites data = AssemblySites.get(player.m_284548_());
        if (site.paymentId != null && player.getPersistentData()
                .m_128471_("AssemblyPaid_" + site.paymentId)) return true;
        int slimeballs = 0, old = 0;
        // Totals the matching stacks in the f_35974_ list before anything is removed, so a player
        // who cannot afford the cost loses nothing.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(Items.f_42518_)) slimeballs += stack.m_41613_();
            if (stack.m_150930_(ModItems.OLD_COMMAND_FRAGMENT.get())) old += stack.m_41613_();
        }
        if (slimeballs < balls || old < fragments) {
            message(player, "cost", balls, fragments);
            return false;
        }
        // A new payment is recorded and flushed first. If the flush fails, the fields are cleared
        // so the site is not left reserved for a charge that never happened.
        if (site.paymentId == null) {
            site.paymentOwner = player.m_20148_();
            site.paymentId = UUID.randomUUID();
            site.paymentPeaceful = peaceful;
            if (!data.flush(player.m_284548_())) {
                site.paymentId = null;
                site.paymentOwner = null;
                message(player, "claim_storage_error");
                return false;
            }
        }
        String receipt = "AssemblyPaid_" + site.paymentId;
        // Per-slot snapshot made with m_41777_, put back slot by slot if the player save fails.
        var before = player.m_150109_().f_35974_.stream().map(ItemStack::m_41777_).toList();
        int removeBalls = balls;
        int removeFragments = fragments;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            // Each matching stack gives up no more than is still owed for its kind. For example,
            // 10 balls owed across stacks of 6 and 8 takes 6 and then 4; other stacks get 0.
            int remove = stack.m_150930_(Items.f_42518_) ? Math.min(removeBalls, stack.m_41613_())
                    : stack.m_150930_(ModItems.OLD_COMMAND_FRAGMENT.get())
                    ? Math.min(removeFragments, stack.m_41613_()) : 0;
            if (stack.m_150930_(Items.f_42518_)) removeBalls -= remove;
            else if (stack.m_150930_(ModItems.OLD_COMMAND_FRAGMENT.get())) removeFragments -= remove;
            stack.m_41774_(remove);
        }
        // The receipt is set before the save so the inventory and the receipt are written
        // together. On failure, both are reverted.
        player.getPersistentData().m_128379_(receipt, true);
        if (!DurableWorldData.savePlayer(player)) {
            for (int i = 0; i < before.size(); i++)
                player.m_150109_().f_35974_.set(i, before.get(i));
            player.getPersistentData().m_128473_(receipt);
            player.m_150109_().m_6596_();
            message(player, "claim_storage_error");
            return false;
        }
        player.m_150109_().m_6596_();
        player.f_36095_.m_38946_();
        return true;
    }

    /**
     * Server side only. The site is resolved on every tick, and tickEncounter ignores a null
     * result.
     */
    public static void tick(Level world, BlockPos pos, BlockState state, AssemblyCoreBlockEntity core) {
        if (!(world instanceof ServerLevel level)) return;
        AssemblySites.Site site = core.site(level);
        tickEncounter(level, site);
    }
    /**
     * Acts only on AWAKENING sites, and resets the site if the level is on peaceful. Otherwise it
     * counts awakening down by one per call and emits particles above the core on every fifth
     * value. At 0 it builds the boss with the site's stored UUID, binds it to the site and places
     * it at the anchor's centre. The boss must then pass identity and position checks both before
     * and after it is added to the level.
     */
    public static void tickEncounter(ServerLevel level, AssemblySites.Site site) {
        if (site == null || site.state != AssemblySites.State.AWAKENING) return;
        BlockPos pos = site.anchor.m_7918_(0, 0, -15);
        if (level.m_46791_() == Difficulty.PEACEFUL) {
            AssemblySites.get(level).reset(level, site);
            return;
        }
        if (site.awakening > 0) {
            site.awakening--;
            if (site.awakening % 5 == 0)
                level.m_8767_(ParticleTypes.f_123810_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 1.3, pos.m_123343_() + 0.5,
                        3, 0.7, 0.5, 0.7, 0.02);
            return;
        }
        AimlessColony boss = ModEntities.AIMLESS_COLONY.get().m_20615_(level);
        if (boss == null) return;
        boss.m_20084_(site.boss);
        boss.bind(site);
        boss.m_7678_(site.anchor.m_123341_() + 0.5, site.anchor.m_123342_(),
                site.anchor.m_123343_() + 0.5, 0, 0);
        // If the anchor position or the boss fails these checks, the method returns with the site
        // unchanged, and the next tick tries again.
        if (!level.m_46805_(site.anchor) || !level.m_45786_(boss)) return;
        ForgeEventFactory.onFinalizeSpawn(boss, level,
                level.m_6436_(site.anchor),
                MobSpawnType.STRUCTURE, null, null);
        // The finalize-spawn event may cancel or alter the boss. If any cancel, liveness, level,
        // identity or position check fails, the boss is discarded and the countdown restarts at
        // 20.
        if (boss.isSpawnCancelled()
                || !boss.m_6084_() || boss.m_213877_()
                || boss.m_9236_() != level
                || !site.boss.equals(boss.m_20148_())
                || !site.id.equals(boss.siteId())
                || !site.encounter.equals(boss.encounterId())
                || !boss.m_20183_().equals(site.anchor)
                || !level.m_45786_(boss)) {
            boss.m_146870_();
            site.awakening = 20;
            return;
        }
        // ACTIVE and the boss's saved NBT are flushed before the boss enters the level. If that
        // flush fails, the state goes back to AWAKENING with awakening still 0, so the next tick
        // retries the spawn.
        site.state = AssemblySites.State.ACTIVE;
        site.body = boss.m_20240_(new CompoundTag());
        if (!AssemblySites.get(level).flush(level)) {
            site.state = AssemblySites.State.AWAKENING;
            return;
        }
        // If adding fails or the added boss no longer matches, it is discarded (revive is called
        // first on one that was added and already removed). The site then returns to AWAKENING
        // with a 20-tick countdown, and the change is flushed.
        if (!(level.m_7967_(boss) && boss.isAddedToWorld()
                && boss.m_6084_() && !boss.m_213877_()
                && boss.m_9236_() == level
                && site.boss.equals(boss.m_20148_())
                && site.id.equals(boss.siteId())
                && site.encounter.equals(boss.encounterId())
                && boss.m_20183_().equals(site.anchor))) {
            if (boss.isAddedToWorld() && boss.m_213877_()) boss.revive();
            boss.m_146870_();
            site.state = AssemblySites.State.AWAKENING;
            site.awakening = 20;
            AssemblySites.get(level).flush(level);
            return;
        }
        // Only players that AssemblySites.eligiblePosition accepts receive the intro message.
        for (ServerPlayer player : level.m_6907_())
            if (AssemblySites.eligiblePosition(player, site)) message(player, "intro");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (anchor != null) tag.m_128365_("AssemblyAnchor", NbtUtils.m_129224_(anchor));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        anchor = tag.m_128425_("AssemblyAnchor", Tag.TAG_COMPOUND)
                ? NbtUtils.m_129239_(tag.m_128469_("AssemblyAnchor")) : null;
    }
}
