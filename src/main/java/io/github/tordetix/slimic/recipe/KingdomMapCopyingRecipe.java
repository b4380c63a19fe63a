/*
 * Copies a bound ancient kingdom map in the crafting grid. assemble does all the work: it scans
 * every slot, accepting one ANCIENT_KINGDOM_MAP stack that passes KingdomMapItem.bound and any
 * number of Items.f_42676_ stacks. matches simply reruns assemble and tests its result with
 * m_41619_. The m_5874_ and m_5818_ overrides forward to assemble and matches.
 */
package io.github.tordetix.slimic.recipe;

import io.github.tordetix.slimic.item.KingdomMapItem;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModRecipes;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class KingdomMapCopyingRecipe extends CustomRecipe {
    public KingdomMapCopyingRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer grid, Level level) {
        // Matching and result building share a single scan, so any rule change in assemble changes
        // matching too. This relies on f_41583_, the value assemble returns when it rejects a
        // grid, testing true for m_41619_.
        return !assemble(grid, level.m_9598_()).m_41619_();
    }

    // One bound kingdom map plus blank maps yields one copy per blank, keeping the original.
    public ItemStack assemble(CraftingContainer grid, RegistryAccess access) {
        ItemStack source = ItemStack.f_41583_;
        int blanks = 0;
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack item = grid.m_8020_(i);
            if (item.m_41619_()) continue;
            if (item.m_150930_(Items.f_42676_)) {
                blanks++;
            } else if (item.m_150930_(ModItems.ANCIENT_KINGDOM_MAP.get()) && KingdomMapItem.bound(item) && source.m_41619_()) {
                source = item;
            } else {
                return ItemStack.f_41583_;
            }
        }
        if (source.m_41619_() || blanks == 0) return ItemStack.f_41583_;
        // The count is blanks + 1 because the original comes back along with its copies. For
        // example, two blanks give a count of 3 on the source passed through m_255036_.
        return source.m_255036_(blanks + 1);
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Two slots are the fewest that can hold one map and one blank.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.KINGDOM_MAP_COPYING.get();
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
