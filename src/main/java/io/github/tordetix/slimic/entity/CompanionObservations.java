/*
 * Feeds the companion registry and colony bonding data from server-side Forge events, so they
 * follow where companions are. Slimes joining or leaving a level, item entities appearing,
 * staggered player inventory scans and broken slime blocks in loaded chunks all report what they
 * see. Stacks from items and inventories share one path through stored. Client levels are ignored.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.block.BrokenSlimeBlockEntity;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.world.ColonyBondingData;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slimic")
public final class CompanionObservations {
    private CompanionObservations() {}

    @SubscribeEvent public static void join(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        var registry = CompanionRegistry.get(level);
        // Only slimes whose m_21805_ is non-null are recorded; disk admission runs only for slimes
        // restored from saved data.
        if (event.getEntity() instanceof FriendlySlime slime && slime.m_21805_() != null) {
            registry.observe(slime); slime.refreshOwnerAccess();
            if (event.loadedFromDisk()) ColonyBondingData.get(level).diskAdmission(slime);
        } else if (event.getEntity() instanceof ItemEntity item) {
            stored(item.m_32055_(), level, item.m_20183_());
        }
    }

    @SubscribeEvent public static void leave(EntityLeaveLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof FriendlySlime slime)) return;
        var registry = CompanionRegistry.get(level);
        var entry = registry.find(slime.m_20148_());
        // Slimes not tracked as in the world are left alone, and a dimension change leaves the
        // entry as it is.
        if (entry == null || entry.location() != CompanionRegistry.Location.WORLD
            || slime.m_146911_() == Entity.RemovalReason.CHANGED_DIMENSION) return;
        // A reason whose m_146965_ is true marks the entry REMOVED; any other leave, including a
        // null reason, records the slime's state and notifies the bonding data.
        if (slime.m_146911_() != null && slime.m_146911_().m_146965_()) {
            registry.mark(slime, CompanionRegistry.Location.REMOVED);
        } else { registry.observe(slime); ColonyBondingData.get(level).leaving(level, slime); }
    }

    @SubscribeEvent public static void inventory(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        // Each player is scanned once every 100 ticks, spread by UUID
        if (event.phase != TickEvent.Phase.END || !(player.m_9236_() instanceof ServerLevel level)
            || player.f_19797_ % 100 != Math.floorMod(player.m_20148_().hashCode(), 100)) return;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++)
            stored(player.m_150109_().m_8020_(i), level, player.m_20183_());
    }

    /**
     * Every stack goes to the bonding data first. A broken slime item is not observed itself; the
     * stack saved under "Slime" in its block entity data is, and without that data nothing is
     * observed.
     */
    private static void stored(ItemStack item, ServerLevel level, BlockPos pos) {
        ColonyBondingData.get(level).storedDiskProof(level, item);
        if (item.m_150930_(ModItems.BROKEN_SLIME.get())) {
            CompoundTag data = BlockItem.m_186336_(item);
            if (data != null) CompanionRegistry.get(level).observeStored(
                ItemStack.m_41712_(data.m_128469_("Slime")), level, pos);
        } else CompanionRegistry.get(level).observeStored(item, level, pos);
    }

    @SubscribeEvent public static void chunk(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        for (BlockPos pos : event.getChunk().m_5928_()) {
            var block = event.getChunk().m_7702_(pos);
            if (block instanceof BrokenSlimeBlockEntity brokenSlime)
                CompanionRegistry.get(level).observeStored(brokenSlime.getSlime(), level, pos);
        }
    }
}
