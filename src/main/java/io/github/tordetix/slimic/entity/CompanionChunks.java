/*
 * Registers the forced-chunk reload callback that decides which saved chunk tickets survive a
 * load. Entity tickets are checked against the companion registry. Only a pinned ender slime in
 * the world of this same level keeps one: its ticking ticket at the chunk of its recorded
 * position. Every block ticket is dropped.
 */
package io.github.tordetix.slimic.entity;

import java.util.ArrayList;

import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.common.world.ForgeChunkManager;

public final class CompanionChunks {
    private CompanionChunks() {}

    public static void register() {
        // Pinned ender slimes keep only their ticking ticket at the recorded chunk; all other tickets are dropped
        ForgeChunkManager.setForcedChunkLoadingCallback("slimic", (level, helper) -> {
            var registry = CompanionRegistry.get(level);
            // Each key is an entity UUID; the value pairs non-ticking ticket positions with
            // ticking ones.
            for (var ticket : helper.getEntityTickets().entrySet()) {
                var entry = registry.find(ticket.getKey());
                if (entry != null
                    && entry.location() == CompanionRegistry.Location.WORLD && entry.pinned()
                    && entry.type().equals("slimic:ender_slime")
                    && entry.dimension().equals(level.m_46472_().m_135782_().toString())) {
                    long expected = new ChunkPos(entry.position()).m_45588_();
                    // Positions are copied first because removing a ticket changes the set being
                    // iterated.
                    for (long pos : new ArrayList<>(ticket.getValue().getFirst()))
                        helper.removeTicket(ticket.getKey(), pos, false);
                    for (long pos : new ArrayList<>(ticket.getValue().getSecond()))
                        if (pos != expected) helper.removeTicket(ticket.getKey(), pos, true);
                } else {
                    helper.removeAllTickets(ticket.getKey());
                }
            }
            for (var pos : helper.getBlockTickets().keySet()) helper.removeAllTickets(pos);
        });
    }
}
