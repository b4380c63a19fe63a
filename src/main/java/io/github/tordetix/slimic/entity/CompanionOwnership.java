/*
 * Null-safe checks on companion UUID relations. Equal non-null UUIDs always pass; otherwise the
 * server's companion registry decides, so on a client level unequal UUIDs are always false.
 */
package io.github.tordetix.slimic.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class CompanionOwnership {
    private CompanionOwnership() {}

    public static boolean owns(Level level, UUID owner, UUID actor) {
        return owner != null && actor != null && (owner.equals(actor)
            || level instanceof ServerLevel serverLevel
                && CompanionRegistry.get(serverLevel.m_7654_()).owns(owner, actor));
    }

    public static boolean shares(Level level, UUID first, UUID second) {
        return first != null && second != null && (first.equals(second)
            || level instanceof ServerLevel serverLevel
                && CompanionRegistry.get(serverLevel.m_7654_()).shares(first, second));
    }

    /**
     * Unlike owns, this needs the registry to grant ownership both ways, owner over target and
     * target over owner.
     */
    public static boolean cooperates(Level level, UUID owner, UUID target) {
        return owner != null && target != null
            && (owner.equals(target) || level instanceof ServerLevel serverLevel
                && CompanionRegistry.get(serverLevel.m_7654_()).owns(owner, target)
                && CompanionRegistry.get(serverLevel.m_7654_()).owns(target, owner));
    }
}
