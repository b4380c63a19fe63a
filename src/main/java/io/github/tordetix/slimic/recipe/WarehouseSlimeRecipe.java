/*
 * Upgrades one TRANSPORT_SLIME into a WAREHOUSE_SLIME using eight Items.f_42009_ stacks. matches
 * counts the two kinds and rejects any other item for which m_41619_ is false. assemble reruns
 * matches before locating the transport slime. specialize then copies the source's whole tag and
 * removes five transport keys from its SlimeData compound. getRemainingItems returns a list filled
 * with f_41583_.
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

public final class WarehouseSlimeRecipe extends CustomRecipe {
    public WarehouseSlimeRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer container, Level level) {
        int slime = 0;
        int chest = 0;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            // Items are tested before the m_41619_ check, so slots that fail both item tests reach
            // the last branch and are skipped only when m_41619_ is true. Example: one transport
            // slime plus 8 chests gives slime 1 and chest 8, which matches. Seven chests, or a
            // second slime, fails the final equality.
            if (stack.m_150930_(ModItems.TRANSPORT_SLIME.get())) {
                slime++;
            } else if (stack.m_150930_(Items.f_42009_)) {
                chest++;
            } else if (!stack.m_41619_()) {
                return false;
            }
        }
        return slime == 1 && chest == 8;
    }

    // Keeps the transport slime's data but drops its transport-specific state.
    public static ItemStack specialize(ItemStack slimeIn) {
        ItemStack slime = new ItemStack(ModItems.WAREHOUSE_SLIME.get());
        // A source without a tag (m_41782_ false) yields a warehouse slime with no tag at all.
        if (slimeIn.m_41782_()) {
            // The new stack's tag is built with m_6426_ on the source tag. The five removals below
            // then act on the SlimeData compound read from the new stack, leaving every other
            // entry as copied.
            slime.m_41751_(slimeIn.m_41783_().m_6426_());
            CompoundTag slimeTag = slime.m_41783_().m_128469_("SlimeData");
            slimeTag.m_128473_("TransportWorking");
            slimeTag.m_128473_("TransportResting");
            slimeTag.m_128473_("TransportStatus");
            slimeTag.m_128473_("TransportHome");
            slimeTag.m_128473_("TransportTravelBlocked");
        }
        return slime;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        // matches is passed a null level, which its code never reads. This makes assemble enforce
        // the exact 1-and-8 layout itself, unlike the other slime recipes.
        if (!matches(container, null)) {
            return ItemStack.f_41583_;
        }
        for (int i = 0; i < container.m_6643_(); i++) {
            if (container.m_8020_(i).m_150930_(ModItems.TRANSPORT_SLIME.get())) {
                return specialize(container.m_8020_(i));
            }
        }
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Both dimensions must be at least 3, the smallest square grid with room for the nine
        // ingredients.
        return width >= 3 && height >= 3;
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) {
        // One f_41583_ entry per slot, m_6643_ entries in total.
        return NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.WAREHOUSE_SLIME.get();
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
