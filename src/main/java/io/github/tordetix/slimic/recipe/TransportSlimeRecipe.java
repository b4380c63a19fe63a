/*
 * Turns a companion slime stack plus one Items.f_42009_ stack into a TRANSPORT_SLIME item. matches
 * requires exactly one of each and nothing else in the grid. assemble hands the first accepted
 * slime to specialize, which copies its data into a new TRANSPORT_SLIME stack. getRemainingItems
 * returns a list filled with f_41583_, and the m_-named overrides forward to these methods.
 */
package io.github.tordetix.slimic.recipe;

import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModRecipes;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class TransportSlimeRecipe extends CustomRecipe {
    public TransportSlimeRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer container, Level level) {
        boolean slime = false;
        boolean chest = false;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) {
                continue;
            }
            // The guards allow one slime and one chest; any repeat, or any other item, falls to
            // the else branch and returns false.
            if (!slime && CompanionBase.accepts(stack)) {
                slime = true;
            } else if (!chest && stack.m_150930_(Items.f_42009_)) {
                chest = true;
            } else {
                return false;
            }
        }
        return slime && chest;
    }

    /**
     * Unlike the mining and signaling variants, nothing about the second ingredient is recorded.
     * Only the slime's data is copied by CompanionBase.copyData.
     */
    public static ItemStack specialize(ItemStack slimeIn) {
        ItemStack slime = new ItemStack(ModItems.TRANSPORT_SLIME.get());
        CompanionBase.copyData(slimeIn, slime);
        return slime;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        for (int i = 0; i < container.m_6643_(); i++) {
            // Returns at the first accepted stack in slot order. The chest is not examined here,
            // so this method depends on matches for the full check.
            if (CompanionBase.accepts(container.m_8020_(i))) {
                return specialize(container.m_8020_(i));
            }
        }
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Two slots are the fewest that can fit the slime and the chest.
        return width * height >= 2;
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) {
        // The list has one f_41583_ entry for each of the m_6643_ slots.
        return NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.TRANSPORT_SLIME.get();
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
