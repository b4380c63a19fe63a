/*
 * Turns a companion slime stack plus a pickaxe into a MINING_SLIME item. matches requires exactly
 * one stack accepted by CompanionBase.accepts and one for which MiningSlime.isPickaxe holds, with
 * nothing else in the grid. assemble then finds both stacks and passes them to specialize.
 * specialize copies the slime's data with CompanionBase.copyData and records a single-count
 * pickaxe under InitialPickaxe. The m_-named overrides forward to matches, assemble and
 * getRemainingItems.
 */
package io.github.tordetix.slimic.recipe;

import io.github.tordetix.slimic.entity.MiningSlime;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModRecipes;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class MiningSlimeRecipe extends CustomRecipe {
    public MiningSlimeRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer container, Level level) {
        boolean slime = false;
        boolean pickaxe = false;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) {
                continue;
            }
            // The !slime and !pickaxe guards enforce one of each: a second slime or a second
            // pickaxe fails both branches and rejects the grid. Accepted stacks are tested as
            // slimes first, so such a stack never fills the pickaxe role.
            if (!slime && CompanionBase.accepts(stack)) {
                slime = true;
            } else if (!pickaxe && MiningSlime.isPickaxe(stack)) {
                pickaxe = true;
            } else {
                return false;
            }
        }
        return slime && pickaxe;
    }

    public static ItemStack specialize(ItemStack slimeIn, ItemStack pickaxe) {
        ItemStack slime = new ItemStack(ModItems.MINING_SLIME.get());
        CompanionBase.copyData(slimeIn, slime);
        // The pickaxe is copied with m_41777_ and its count is set to 1 before saving. The stored
        // compound therefore describes one tool even when the grid stack holds more.
        ItemStack initialPick = pickaxe.m_41777_();
        initialPick.m_41764_(1);
        CompoundTag initialPickaxeTag = new CompoundTag();
        // InitialPickaxe is written into the new stack's tag after copyData has run, so it sits
        // alongside the copied slime data.
        slime.m_41784_().m_128365_("InitialPickaxe", initialPick.m_41739_(initialPickaxeTag));
        return slime;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        ItemStack slime = ItemStack.f_41583_;
        ItemStack pickaxe = ItemStack.f_41583_;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            // assemble does not reject extra items itself. With two slimes or two pickaxes it
            // keeps the last of each, so the one-of-each rule lives only in matches.
            if (CompanionBase.accepts(stack)) {
                slime = stack;
            } else if (MiningSlime.isPickaxe(stack)) {
                pickaxe = stack;
            }
        }
        if (slime.m_41619_() || pickaxe.m_41619_()) {
            return ItemStack.f_41583_;
        } else {
            return specialize(slime, pickaxe);
        }
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Two slots are the fewest that can hold one slime and one pickaxe.
        return width * height >= 2;
    }

    // Nothing is handed back; the pickaxe is absorbed into the slime.
    public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) {
        // The list is m_6643_ long, giving one remainder entry per slot.
        return NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.MINING_SLIME.get();
    }

    @Override
    public NonNullList<ItemStack> m_7457_(CraftingContainer container) {
        return getRemainingItems(container);
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
        return assemble(container, access);
    }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        return matches(container, level);
    }
}
