// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.util.ITeleporter. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common.util;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;

/** Places an entity moving between dimensions (Entity.changeDimension). */
public interface ITeleporter {
    /** repositionEntity.apply(spawnPortal) places the entity the vanilla way and answers it. */
    default Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw,
            Function<Boolean, Entity> repositionEntity) {
        return repositionEntity.apply(true);
    }

    /** Where the entity arrives: the vanilla portal search for the vanilla teleporter, else where it stands. */
    @Nullable
    default PortalInfo getPortalInfo(Entity entity, ServerLevel destWorld,
            Function<ServerLevel, PortalInfo> defaultPortalInfo) {
        return isVanilla() ? defaultPortalInfo.apply(destWorld)
                : new PortalInfo(entity.m_20182_(), Vec3.f_82478_, entity.m_146908_(), entity.m_146909_());
    }

    default boolean isVanilla() {
        return false;
    }
}
