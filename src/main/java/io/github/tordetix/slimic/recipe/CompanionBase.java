/*
 * Shared helpers for the companion recipes: which stacks count as a base slime, and how tag data
 * moves from an input slime to the crafted one.
 */
package io.github.tordetix.slimic.recipe;

import io.github.tordetix.slimic.entity.AttentionSlime;
import io.github.tordetix.slimic.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public final class CompanionBase {
	private CompanionBase() {}

	public static boolean accepts(ItemStack stack) {
		return stack.m_150930_(ModItems.FRIENDLY_SLIME.get()) || stack.m_150930_(ModItems.ATTENTION_SLIME.get());
	}

	/**
	 * A source without a tag leaves result untouched; for an attention slime source, profession
	 * data is removed from the SlimeData that result receives.
	 */
	public static void copyData(ItemStack source, ItemStack result) {
		if (!source.m_41782_()) {
			return;
		}
		CompoundTag tag = source.m_41783_().m_6426_();
		// 10 is the compound tag type id.
		if (source.m_150930_(ModItems.ATTENTION_SLIME.get()) && tag.m_128425_("SlimeData", 10)) {
			AttentionSlime.removeProfessionData(tag.m_128469_("SlimeData"));
		}
		result.m_41751_(tag);
	}

	public static Ingredient ingredient() {
		return Ingredient.m_43929_(ModItems.FRIENDLY_SLIME.get(), ModItems.ATTENTION_SLIME.get());
	}
}
