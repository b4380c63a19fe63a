/*
 * Gives a FriendlySlime a one-time random stat build scaled by rank, skipped once the persistent
 * version marker is at least 1. The budget minus the levels already held becomes spendable points.
 * These are spent on random stats that isUsedBy accepts and that are below maxLevel, until none
 * remain or an upgrade fails.
 */
package io.github.tordetix.slimic.entity;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public final class AncientTraining {
    private static final String VERSION = "SlimicAncientTrainingVersion";

    private AncientTraining() {}

    public static void applyOnce(FriendlySlime slime, UUID identity, int rank) {
        if (slime.getPersistentData().m_128451_(VERSION) >= 1) return;
        // Seeded from the identity so the same slime always gets the same training
        Random random = new Random(identity.getMostSignificantBits()
                ^ Long.rotateLeft(identity.getLeastSignificantBits(), 17));
        // Rank 2 and a roll of 3 give 12 + 8 + 3 = 23 points; with 5 inherited levels the slime
        // gets 18 points, and never fewer than 0.
        int points = 12 + Math.max(0, Math.min(3, rank)) * 4 + random.nextInt(5);
        int inherited = Arrays.stream(SlimeStat.values()).mapToInt(slime::getStatLevel).sum();
        slime.setTunedVitals(slime.m_21223_(), slime.getStamina(),
                Math.max(0, points - inherited));
        while (slime.getStatPoints() > 0) {
            List<SlimeStat> available = Arrays.stream(SlimeStat.values())
                    .filter(stat -> stat.isUsedBy(slime) && slime.getStatLevel(stat) < stat.maxLevel())
                    .toList();
            if (available.isEmpty()
                    || !slime.upgradeStat(available.get(random.nextInt(available.size())))) break;
        }
        int spent = Arrays.stream(SlimeStat.values()).mapToInt(slime::getStatLevel).sum();
        slime.getPersistentData().m_128405_(VERSION, 1);
        slime.getPersistentData().m_128362_("SlimicAncientTrainingIdentity", identity);
        // The entity tag round-trips through m_20240_ and m_20258_ with growth fields added, and
        // GrowthEarned counts spent levels plus any unspent points.
        CompoundTag saved = slime.m_20240_(new CompoundTag());
        saved.m_128405_("EarnedPoints", spent);
        saved.m_128405_("GrowthSchema", 1);
        saved.m_128356_("GrowthEarned", spent + slime.getStatPoints());
        saved.m_128379_("GrowthTrusted", true);
        slime.m_20258_(saved);
    }
}
