// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.projectile.ProjectileUtil. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    /** Nearest entity in the box whose bounding box the segment start..end crosses (no block occlusion). */
    @Nullable
    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistanceSqr) {
        double best = maxDistanceSqr;
        Entity found = null;
        Vec3 foundAt = null;
        for (Entity candidate : shooter.m_9236_().m_6443_(Entity.class, box, e -> e != shooter && filter.test(e))) {
            // Unlike Minecraft, the box is not grown by the candidate's pick radius. Entities
            // riding the shooter's own vehicle also get no special handling, so they compete on
            // distance like any other.
            AABB bounds = candidate.m_20191_();
            if (contains(bounds, start)) {
                if (best >= 0.0D) { found = candidate; foundAt = start; best = 0.0D; }
                continue;
            }
            Vec3 hit = clip(bounds, start, end);
            if (hit == null) continue;
            double distance = start.m_82557_(hit);
            if (distance < best || best == 0.0D && found == null) { found = candidate; foundAt = hit; best = distance; }
        }
        return found == null ? null : new EntityHitResult(found, foundAt);
    }

    private static boolean contains(AABB b, Vec3 p) {
        return p.f_82479_ >= b.f_82288_ && p.f_82479_ < b.f_82291_ && p.f_82480_ >= b.f_82289_ && p.f_82480_ < b.f_82292_ && p.f_82481_ >= b.f_82290_ && p.f_82481_ < b.f_82293_;
    }

    @Nullable
    private static Vec3 clip(AABB b, Vec3 from, Vec3 to) {
        double[] lo = {b.f_82288_, b.f_82289_, b.f_82290_};
        double[] hi = {b.f_82291_, b.f_82292_, b.f_82293_};
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        double tMin = 0.0D, tMax = 1.0D;
        for (int i = 0; i < 3; ++i) {
            if (Math.abs(d[i]) < 1.0E-12D) {
                if (o[i] < lo[i] || o[i] > hi[i]) return null;
            } else {
                double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) return null;
            }
        }
        return new Vec3(o[0] + d[0] * tMin, o[1] + d[1] * tMin, o[2] + d[2] * tMin);
    }
}
