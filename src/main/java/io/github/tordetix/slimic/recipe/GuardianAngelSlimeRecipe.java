/*
 * Crafts the guardian angel slime shapelessly from exactly one base slime, one f_42686_ item and
 * one f_42747_ totem. matches counts each kind of stack, assemble locates the base and totem, and
 * specialize builds the result. It adds guardian profession health to copied SlimeData and stores
 * the totem under InitialGuardianTotem.
 */
package io.github.tordetix.slimic.recipe;

import io.github.tordetix.slimic.entity.ProfessionHealth;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModRecipes;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class GuardianAngelSlimeRecipe extends CustomRecipe {
	public GuardianAngelSlimeRecipe(ResourceLocation id, CraftingBookCategory category) {
		super(id, category);
	}

	public boolean matches(CraftingContainer grid, Level level) {
		int friendly = 0;
		int star = 0;
		int totem = 0;
		// Counters rather than flags: a second base slime raises friendly to 2 and fails the final
		// check, while any other item fails at once.
		for (int i = 0; i < grid.m_6643_(); i++) {
			ItemStack item = grid.m_8020_(i);
			if (item.m_41619_()) {
				continue;
			}
			if (CompanionBase.accepts(item)) {
				friendly++;
			} else if (item.m_150930_(Items.f_42686_)) {
				star++;
			} else if (item.m_150930_(Items.f_42747_)) {
				totem++;
			} else {
				return false;
			}
		}
		return friendly == 1 && star == 1 && totem == 1;
	}

	/**
	 * Public and static, so the result can be built from a base stack and a totem stack without a
	 * grid.
	 */
	public static ItemStack specialize(ItemStack source, ItemStack totem) {
		ItemStack result = new ItemStack(ModItems.GUARDIAN_ANGEL_SLIME.get());
		CompanionBase.copyData(source, result);
		// Profession health is only added when the copied tag holds SlimeData; a base with no tag
		// still gets the totem entry.
		if (result.m_41782_() && result.m_41783_().m_128441_("SlimeData")) {
			ProfessionHealth.addToData(result.m_41783_().m_128469_("SlimeData"), ProfessionHealth.GUARDIAN);
		}
		result.m_41784_().m_128365_("InitialGuardianTotem", totem.m_255036_(1).m_41739_(new CompoundTag()));
		return result;
	}

	public ItemStack assemble(CraftingContainer grid, RegistryAccess registry) {
		if (!matches(grid, null)) {
			return ItemStack.f_41583_;
		}
		ItemStack source = ItemStack.f_41583_;
		ItemStack totem = ItemStack.f_41583_;
		// matches already proved exactly one base and one totem, so each variable is assigned
		// once; the star is read by neither test and never reaches specialize.
		for (int i = 0; i < grid.m_6643_(); i++) {
			ItemStack stack = grid.m_8020_(i);
			if (CompanionBase.accepts(stack)) {
				source = stack;
			}
			if (stack.m_150930_(Items.f_42747_)) {
				totem = stack;
			}
		}
		return specialize(source, totem);
	}

	@Override
	public boolean m_8004_(int width, int height) {
		// Three slots hold the base, the star and the totem.
		return width * height >= 3;
	}

	public NonNullList<ItemStack> getRemainingItems(CraftingContainer grid) {
		return NonNullList.m_122780_(grid.m_6643_(), ItemStack.f_41583_);
	}

	@Override
	public RecipeSerializer<?> m_7707_() {
		return ModRecipes.GUARDIAN_ANGEL_SLIME.get();
	}

	public NonNullList<ItemStack> m_7457_(Container container) {
		return getRemainingItems((CraftingContainer) container);
	}

	public ItemStack m_5874_(Container container, RegistryAccess access) {
		return assemble((CraftingContainer) container, access);
	}

	public boolean m_5818_(Container container, Level level) {
		return matches((CraftingContainer) container, level);
	}
}
