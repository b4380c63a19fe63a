/*
 * Pairs a normal and an ancient slime item with the entity type and item that synthesizing them
 * yields. A family is enabled only when all three suppliers are set; GUARD has none, so
 * acceptsParent and match skip it and create returns null for it. acceptsParent checks a single
 * parent stack, and match finds the family for a pair.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public enum SynthesisFamily {
    MINING("mining", () -> ModItems.MINING_SLIME.get(), () -> ModItems.ANCIENT_MINING_SLIME.get(), () -> ModEntities.NEXT_GENERATION_MINING_SLIME.get()),
    TUNNEL("tunnel", () -> ModItems.TUNNEL_SLIME.get(), () -> ModItems.ANCIENT_TUNNEL_SLIME.get(), () -> ModEntities.NEXT_GENERATION_TUNNEL_SLIME.get()),
    /**
     * With null suppliers GUARD is never enabled, so callers must check enabled before calling
     * normalItem or ancientItem.
     */
    GUARD("guard", null, null, null);

    private final String id;
    private final Supplier<Item> normal;
    private final Supplier<Item> ancient;
    private final Supplier<EntityType<? extends FriendlySlime>> result;

    SynthesisFamily(String id, Supplier<Item> normal, Supplier<Item> ancient, Supplier<EntityType<? extends FriendlySlime>> result) {
        this.id = id;
        this.normal = normal;
        this.ancient = ancient;
        this.result = result;
    }

    public String id() {
        return this.id;
    }

    public boolean enabled() {
        return this.normal != null && this.ancient != null && this.result != null;
    }

    public Item normalItem() {
        return this.normal.get();
    }

    public Item ancientItem() {
        return this.ancient.get();
    }

    /**
     * The result item is chosen by constant rather than through the result supplier, and families
     * without a case get Items.f_41852_.
     */
    public Item resultItem() {
        return switch (this) {
            case MINING -> ModItems.NEXT_GENERATION_MINING_SLIME.get();
            case TUNNEL -> ModItems.NEXT_GENERATION_TUNNEL_SLIME.get();
            default -> Items.f_41852_;
        };
    }

    public FriendlySlime create(ServerLevel level) {
        return this.enabled() ? this.result.get().m_20615_(level) : null;
    }

    public static boolean acceptsParent(ItemStack stack, boolean ancientParent) {
        for (SynthesisFamily family : values())
            if (family.enabled() && stack.m_150930_(ancientParent ? family.ancientItem() : family.normalItem())) return true;
        return false;
    }

    public static SynthesisFamily match(ItemStack normal, ItemStack ancient) {
        for (SynthesisFamily family : values())
            if (family.enabled() && normal.m_150930_(family.normal.get()) && ancient.m_150930_(family.ancient.get())) return family;
        return null;
    }
}
