/*
 * Turns a companion slime stack plus an Items.f_42688_ stack into a SIGNALING_SLIME item. matches
 * demands exactly one of each and nothing else. assemble locates both stacks and calls specialize.
 * specialize copies the slime's data with CompanionBase.copyData and stores a single-count copy of
 * the rocket under InitialFirework. getRemainingItems returns a list filled with f_41583_, and the
 * m_-named overrides forward to these methods.
 */
package io.github.tordetix.slimic.recipe;

import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModRecipes;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class SignalingSlimeRecipe extends CustomRecipe {
    public SignalingSlimeRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer container, Level level) {
        boolean slime = false;
        boolean rocket = false;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) {
                continue;
            }
            // A second slime or second rocket fails both guarded branches and rejects the grid. A
            // stack accepted as a slime is never also counted as the rocket.
            if (!slime && CompanionBase.accepts(stack)) {
                slime = true;
            } else if (!rocket && stack.m_150930_(Items.f_42688_)) {
                rocket = true;
            } else {
                return false;
            }
        }
        return slime && rocket;
    }

    public static ItemStack specialize(ItemStack slimeIn, ItemStack rocket) {
        ItemStack slime = new ItemStack(ModItems.SIGNALING_SLIME.get());
        CompanionBase.copyData(slimeIn, slime);
        // m_255036_(1) gives a one-count stack to save. A grid stack of, say, 5 rockets is
        // therefore recorded as one rocket with the rest of its data kept.
        slime.m_41784_().m_128365_("InitialFirework", rocket.m_255036_(1).m_41739_(new CompoundTag()));
        return slime;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        ItemStack slime = ItemStack.f_41583_;
        ItemStack rocket = ItemStack.f_41583_;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            // assemble does not enforce one of each: it keeps the last matching stack of each
            // kind, so that rule rests only on matches.
            if (CompanionBase.accepts(stack)) {
                slime = stack;
            } else if (stack.m_150930_(Items.f_42688_)) {
                rocket = stack;
            }
        }
        if (slime.m_41619_() || rocket.m_41619_()) {
            return ItemStack.f_41583_;
        } else {
            return specialize(slime, rocket);
        }
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Two slots are the fewest that can hold the slime and the rocket.
        return width * height >= 2;
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) {
        // The list is sized to the slot count, with f_41583_ in every entry.
        return NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.SIGNALING_SLIME.get();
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
