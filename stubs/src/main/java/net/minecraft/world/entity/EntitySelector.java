// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.EntitySelector. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;

public final class EntitySelector {
    public static final Predicate<Entity> f_20402_ = Entity::m_6084_;
    public static final Predicate<Entity> f_20403_ = e -> e.m_6084_() && !e.m_20160_() && !e.m_20159_();
    public static final Predicate<Entity> f_20406_ = e -> !(e instanceof Player player) || !player.m_5833_() && !player.m_7500_();
    public static final Predicate<Entity> f_20408_ = e -> !e.m_5833_();
    public static final Predicate<Entity> f_185987_ = f_20408_.and(Entity::m_6087_);

    private EntitySelector() {}
}
