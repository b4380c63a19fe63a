// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.EntitySelector. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

import java.util.function.Predicate;

public final class EntitySelector {
    public static final Predicate<Entity> f_20408_ = e -> !e.m_5833_();

    private EntitySelector() {}
}
