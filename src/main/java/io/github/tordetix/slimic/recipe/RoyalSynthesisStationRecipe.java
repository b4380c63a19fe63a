/*
 * Wraps a shaped recipe so the crafted royal synthesis station keeps the OriginSanctum value of a
 * ROYAL_SYNTHESIS_CORE in the grid. The constructor rebuilds the parent from an existing
 * ShapedRecipe, value by value. The nested Serializer delegates JSON parsing, network reading and
 * writing to RecipeSerializer.f_44076_, whose parse results are ShapedRecipe instances. It wraps
 * each parsed recipe in this class.
 */
package io.github.tordetix.slimic.recipe;

import com.google.gson.JsonObject;

import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModRecipes;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;

public final class RoyalSynthesisStationRecipe extends ShapedRecipe {
    public RoyalSynthesisStationRecipe(ShapedRecipe base) {
        // The base result is fetched through m_8043_ with RegistryAccess.f_243945_, because no
        // registry access reaches this constructor.
        super(base.m_6423_(), base.m_6076_(), base.m_245232_(), base.m_44220_(), base.m_44221_(), base.m_7527_(), base.m_8043_(RegistryAccess.f_243945_), base.m_271738_());
    }

    // Carries the core's origin sanctum over into the crafted station's block entity data.
    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
        ItemStack stack = super.m_5874_(container, access);
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack item = container.m_8020_(i);
            // Only a core that passes m_41782_ and whose tag contains OriginSanctum contributes.
            // The break makes the first such core in slot order win. Without one, the plain shaped
            // result is returned unchanged.
            if (item.m_150930_(ModItems.ROYAL_SYNTHESIS_CORE.get()) && item.m_41782_() && item.m_41783_().m_128403_("OriginSanctum")) {
                CompoundTag data = new CompoundTag();
                // Only OriginSanctum goes into the fresh compound; no other entry of the core's
                // tag is carried over.
                data.m_128362_("OriginSanctum", item.m_41783_().m_128342_("OriginSanctum"));
                stack.m_41784_().m_128365_("BlockEntityTag", data);
                break;
            }
        }
        return stack;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.ROYAL_SYNTHESIS_STATION.get();
    }

    public static final class Serializer implements RecipeSerializer<RoyalSynthesisStationRecipe> {

        @Override
        public RoyalSynthesisStationRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new RoyalSynthesisStationRecipe(RecipeSerializer.f_44076_.m_6729_(id, json));
        }

        @Override
        public RoyalSynthesisStationRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            return new RoyalSynthesisStationRecipe(RecipeSerializer.f_44076_.m_8005_(id, buffer));
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, RoyalSynthesisStationRecipe recipe) {
            // No unwrapping is needed when writing: this recipe is itself a ShapedRecipe, so the
            // delegate writes it directly and m_8005_ rewraps it on the reading side.
            RecipeSerializer.f_44076_.m_6178_(buffer, recipe);
        }
    }
}
