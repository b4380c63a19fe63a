// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.entity.SpawnPlacementRegisterEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;

/** Mod-bus event where mods add spawn placement rules; each is merged into SpawnPlacements and kept in order, readable afterwards. */
public class SpawnPlacementRegisterEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
    public enum Operation {
        AND, OR, REPLACE;
    }

    /** One register() call. Placement type and heightmap may be null (keep the existing ones). */
    public record Registration(EntityType<?> entityType, @Nullable SpawnPlacements.Type placementType,
            @Nullable Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<?> predicate, Operation operation) {
    }

    private final List<Registration> registrations = new ArrayList<>();

    public SpawnPlacementRegisterEvent() {
    }

    public <T extends Entity> void register(EntityType<T> entityType, @Nullable SpawnPlacements.Type placementType,
            @Nullable Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        if (operation == Operation.REPLACE && (placementType == null || heightmap == null)) {
            throw new NullPointerException("Placement type and heightmap are required for REPLACE");
        }
        registrations.add(new Registration(entityType, placementType, heightmap, predicate, operation));
        // merged into SpawnPlacements as Forge does (no existing rule: the predicate alone)
        SpawnPlacements.Data old = SpawnPlacements.get(entityType);
        @SuppressWarnings("unchecked")
        SpawnPlacements.SpawnPredicate<T> before = old == null ? null : (SpawnPlacements.SpawnPredicate<T>) old.predicate();
        SpawnPlacements.m_21754_(entityType, placementType != null || old == null ? placementType : old.placement(),
                heightmap != null || old == null ? heightmap : old.heightMap(),
                before == null || operation == Operation.REPLACE ? predicate
                        : operation == Operation.AND ? (t, l, r, p, rnd) -> before.m_217080_(t, l, r, p, rnd) && predicate.m_217080_(t, l, r, p, rnd)
                        : (t, l, r, p, rnd) -> before.m_217080_(t, l, r, p, rnd) || predicate.m_217080_(t, l, r, p, rnd));
    }
}
