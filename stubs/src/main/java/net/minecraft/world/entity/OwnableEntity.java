// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.OwnableEntity. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

public interface OwnableEntity {
    @Nullable UUID m_21805_();

    @Nullable LivingEntity m_269323_();
}
