// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.SpawnPlacements. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

/** Plain map of spawn placement rules per entity type (Forge's SpawnPlacementRegisterEvent fills it). */
public class SpawnPlacements {
    private static final Map<EntityType<?>, SpawnPlacements.Data> f_21750_ = new HashMap<>();

    public record Data(@Nullable Heightmap.Types heightMap, @Nullable SpawnPlacements.Type placement, SpawnPlacements.SpawnPredicate<?> predicate) {}

    public static <T extends Entity> void m_21754_(EntityType<T> type, @Nullable SpawnPlacements.Type placement, @Nullable Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate) {
        // A second registration for the same type silently replaces the first here; Minecraft
        // throws IllegalStateException on a duplicate.
        f_21750_.put(type, new SpawnPlacements.Data(heightmap, placement, predicate));
    }

    @Nullable public static SpawnPlacements.Data get(EntityType<?> type) { return f_21750_.get(type); }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean m_217074_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        SpawnPlacements.Data data = f_21750_.get(type);
        return data == null || ((SpawnPlacements.SpawnPredicate<T>) data.predicate()).m_217080_(type, level, reason, pos, random);
    }

    public enum Type {
        ON_GROUND, IN_WATER, NO_RESTRICTIONS, IN_LAVA;
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean m_217080_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random);
    }
}
