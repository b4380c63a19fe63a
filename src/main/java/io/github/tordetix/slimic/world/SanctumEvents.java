/*
 * Forge event handlers that keep the sanctum and assembly systems in step with the server. Level
 * and chunk load and unload events are forwarded to SanctumPlacement and AssemblyPlacement; load
 * tracks every server level, while unload forgets only the Slimic dimension. Entity joins are
 * vetoed at highest priority for AimlessColony bosses, FriendlySlimes and defeated AncientSlime
 * encounters that their saved data no longer allows. An AncientSlime leaving the level is reported
 * to SanctumSites as defeated.
 */
package io.github.tordetix.slimic.world;

import io.github.tordetix.slimic.entity.AimlessColony;
import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.item.KingdomMapItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slimic")
public final class SanctumEvents {
    private SanctumEvents() { }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Drops the searches KingdomMapItem keeps whenever the server stops.
        KingdomMapItem.clearSearches();
    }

    @SubscribeEvent public static void load(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel level) SanctumPlacement.track(level);
    }

    @SubscribeEvent public static void unload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level && level.m_46472_().equals(SlimicWorld.DIMENSION)) {
            SanctumPlacement.forget(level); AssemblyPlacement.forget(level);
        }
    }

    @SubscribeEvent public static void chunkLoad(ChunkEvent.Load event) {
        if (event.getChunk() instanceof LevelChunk chunk) { SanctumPlacement.chunk(chunk, true); AssemblyPlacement.chunk(chunk, true); }
    }

    @SubscribeEvent public static void chunkUnload(ChunkEvent.Unload event) {
        if (event.getChunk() instanceof LevelChunk chunk) { SanctumPlacement.chunk(chunk, false); AssemblyPlacement.chunk(chunk, false); }
    }

    /**
     * Highest priority makes the vetoes below cancel the join before normal-priority listeners act
     * on the entity.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void join(EntityJoinLevelEvent event) {
        // A boss tied to a site joins only if that site exists, was recorded for this dimension
        // (compared as the location string) and still lists this encounter id and UUID as active;
        // otherwise the join is cancelled and the later checks are skipped.
        if (event.getLevel() instanceof ServerLevel level && event.getEntity() instanceof AimlessColony boss
            && boss.siteId() != null) {
            AssemblySites.Site site = AssemblySites.get(level).find(boss.siteId());
            if (site == null || !site.dimension.equals(level.m_46472_().m_135782_().toString())
                || !site.active(boss.encounterId(), boss.m_20148_())) {
                event.setCanceled(true); return;
            }
            // Restore the boss body from the state saved with its site.
            if (!site.body.m_128456_())
                boss.m_20258_(site.body.m_6426_());
        }
        // Reject slimes whose bonding or synthesis state forbids them from joining.
        if (event.getLevel() instanceof ServerLevel level && event.getEntity() instanceof FriendlySlime slime
            && level.m_7654_().m_129783_() != null) {
            // Runs only when m_129783_ on the server is non-null. A slime is refused when
            // ColonyBondingData disallows it, RoyalSynthesisData marks its UUID unavailable, or it
            // carries a SynthesisTransaction tag whose saved state mayRestore rejects.
            RoyalSynthesisData data = RoyalSynthesisData.get(level);
            if (!ColonyBondingData.get(level).mayJoin(slime) || data.unavailable(slime.m_20148_())
                || slime.getPersistentData().m_128403_("SynthesisTransaction")
                && !data.mayRestore(slime.m_20240_(new CompoundTag()))) {
                event.setCanceled(true);
            }
        }
        // An AncientSlime tagged with a site whose record already lists its UUID as defeated is
        // refused, so a defeated encounter cannot return through a later join.
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof AncientSlime ancient)
            || level.m_7654_().m_129783_() == null || !ancient.getPersistentData().m_128403_(SanctumEncounters.SITE)) return;
        SanctumSites.Site site = SanctumSites.get(level).find(ancient.getPersistentData().m_128342_(SanctumEncounters.SITE));
        if (site != null && site.defeated.contains(ancient.m_20148_())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void leave(EntityLeaveLevelEvent event) {
        // Only kills count as defeats, plus discards while on Peaceful; activate spawns nothing on
        // Peaceful and cleared returns true there, so slimes removed then are also recorded as
        // defeated.
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof AncientSlime mob)
            || (mob.m_146911_() != Entity.RemovalReason.KILLED
            && (level.m_46791_() != Difficulty.PEACEFUL || mob.m_146911_() != Entity.RemovalReason.DISCARDED))
            || !mob.getPersistentData().m_128403_(SanctumEncounters.SITE)) return;
        // Passes the site id from the SITE tag and the mob's UUID; from then on activate skips
        // that slot and join refuses it.
        SanctumSites.get(level).defeated(level, mob.getPersistentData().m_128342_(SanctumEncounters.SITE), mob.m_20148_());
    }
}
