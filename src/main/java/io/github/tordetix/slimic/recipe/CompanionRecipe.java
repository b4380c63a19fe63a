/*
 * Defines eight first-tier companion recipes, one per Kind, each pairing a single base stack with
 * a single kind-specific item in any slot order. matches checks the grid, and assemble picks the
 * two stacks and dispatches to a public static builder. That builder carries source data over via
 * CompanionBase.copyData and, for kinds that take a tool or saddle, stores that stack under an
 * Initial* key. ARMOR differs: its base is tested by SlimeArmorItem.accepts and its result comes
 * from SlimeArmorItem.fromChestplate.
 */
package io.github.tordetix.slimic.recipe;

import io.github.tordetix.slimic.entity.CombatSlime;
import io.github.tordetix.slimic.entity.FarmingSlime;
import io.github.tordetix.slimic.entity.LoggingSlime;
import io.github.tordetix.slimic.item.SlimeArmorItem;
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

public final class CompanionRecipe extends CustomRecipe {
	public enum Kind {
		COMBAT,
		CLEANING,
		ARMOR,
		SADDLE,
		FARMING,
		LOGGING,
		SOGGY,
		HEALING,
	}

	private final Kind kind;

	public CompanionRecipe(ResourceLocation id, CraftingBookCategory category, Kind kind) {
		super(id, category);
		this.kind = kind;
	}

	/**
	 * ARMOR takes whatever SlimeArmorItem.accepts allows; every other kind takes a friendly or
	 * attention slime.
	 */
	private boolean primary(ItemStack stack) {
		return kind == Kind.ARMOR ? SlimeArmorItem.accepts(stack) : CompanionBase.accepts(stack);
	}

	/**
	 * ARMOR and SOGGY test for the same item, f_42518_, so only primary() tells their grids apart.
	 */
	private boolean secondary(ItemStack stack) {
		return switch (kind) {
			case COMBAT -> CombatSlime.isSword(stack);
			case CLEANING -> stack.m_150930_(Items.f_42583_);
			case ARMOR -> stack.m_150930_(Items.f_42518_);
			case SADDLE -> stack.m_150930_(Items.f_42450_);
			case FARMING -> FarmingSlime.isHoe(stack);
			case LOGGING -> LoggingSlime.isAxe(stack);
			case SOGGY -> stack.m_150930_(Items.f_42518_);
			case HEALING -> stack.m_150930_(Items.f_42677_);
		};
	}

	public boolean matches(CraftingContainer grid, Level level) {
		boolean starter = false;
		boolean secondary = false;
		// A stack fills the primary role if still open, else the secondary; a duplicate or
		// unrelated stack returns false. For example, two swords with one slime fail for COMBAT on
		// whichever sword comes second.
		for (int i = 0; i < grid.m_6643_(); i++) {
			ItemStack stack = grid.m_8020_(i);
			if (stack.m_41619_()) {
				continue;
			}
			if (!starter && primary(stack)) {
				starter = true;
			} else if (!secondary && secondary(stack)) {
				secondary = true;
			} else {
				return false;
			}
		}
		return starter && secondary;
	}

	/**
	 * The sword stack, taken via m_255036_(1), is saved into a new CompoundTag under InitialSword
	 * next to the copied source data.
	 */
	public static ItemStack combat(ItemStack source, ItemStack sword) {
		ItemStack result = new ItemStack(ModItems.COMBAT_SLIME.get());
		CompanionBase.copyData(source, result);
		result.m_41784_().m_128365_("InitialSword", sword.m_255036_(1).m_41739_(new CompoundTag()));
		return result;
	}

	/**
	 * CLEANING, HEALING and SOGGY results differ from the source only in item; no input item is
	 * recorded.
	 */
	public static ItemStack cleaning(ItemStack source) {
		ItemStack result = new ItemStack(ModItems.CLEANING_SLIME.get());
		CompanionBase.copyData(source, result);
		return result;
	}

	public static ItemStack healing(ItemStack source) {
		ItemStack result = new ItemStack(ModItems.HEALING_SLIME.get());
		CompanionBase.copyData(source, result);
		return result;
	}

	public static ItemStack soggy(ItemStack source) {
		ItemStack result = new ItemStack(ModItems.SOGGY_SLIME.get());
		CompanionBase.copyData(source, result);
		return result;
	}

	/**
	 * Same pattern as combat, with the saddle saved under InitialSaddle.
	 */
	public static ItemStack saddle(ItemStack source, ItemStack saddle) {
		ItemStack result = new ItemStack(ModItems.SADDLE_SLIME.get());
		CompanionBase.copyData(source, result);
		result.m_41784_().m_128365_("InitialSaddle", saddle.m_255036_(1).m_41739_(new CompoundTag()));
		return result;
	}

	/**
	 * farming true yields FARMING_SLIME and false LOGGING_SLIME; either way the tool goes under
	 * InitialWorkTool.
	 */
	public static ItemStack field(ItemStack source, ItemStack tool, boolean farming) {
		ItemStack result = new ItemStack(farming ? ModItems.FARMING_SLIME.get() : ModItems.LOGGING_SLIME.get());
		CompanionBase.copyData(source, result);
		result.m_41784_().m_128365_("InitialWorkTool", tool.m_255036_(1).m_41739_(new CompoundTag()));
		return result;
	}

	/**
	 * Does not call matches: it keeps the last primary and last secondary stack seen, and returns
	 * f_41583_ only when either role was never found, so extra stacks are not rejected here.
	 */
	public ItemStack assemble(CraftingContainer grid, RegistryAccess registry) {
		ItemStack source = ItemStack.f_41583_;
		ItemStack secondary = ItemStack.f_41583_;
		for (int i = 0; i < grid.m_6643_(); i++) {
			ItemStack stack = grid.m_8020_(i);
			if (primary(stack)) {
				source = stack;
			} else if (secondary(stack)) {
				secondary = stack;
			}
		}
		if (source.m_41619_() || secondary.m_41619_()) {
			return ItemStack.f_41583_;
		}
		return switch (kind) {
			case COMBAT -> combat(source, secondary);
			case CLEANING -> cleaning(source);
			// ARMOR ignores the secondary stack and builds from the base alone.
			case ARMOR -> SlimeArmorItem.fromChestplate(source);
			case SADDLE -> saddle(source, secondary);
			case FARMING -> field(source, secondary, true);
			case LOGGING -> field(source, secondary, false);
			case SOGGY -> soggy(source);
			case HEALING -> healing(source);
		};
	}

	@Override
	public boolean m_8004_(int width, int height) {
		// Two slots hold the base plus its one item, for every kind.
		return width * height >= 2;
	}

	public NonNullList<ItemStack> getRemainingItems(CraftingContainer grid) {
		// Every slot's remainder is f_41583_, so both inputs are used up with nothing returned to
		// the grid.
		return NonNullList.m_122780_(grid.m_6643_(), ItemStack.f_41583_);
	}

	@Override
	public RecipeSerializer<?> m_7707_() {
		return switch (kind) {
			case COMBAT -> ModRecipes.COMBAT_SLIME.get();
			case CLEANING -> ModRecipes.CLEANING_SLIME.get();
			case ARMOR -> ModRecipes.SLIME_ARMOR.get();
			case SADDLE -> ModRecipes.SADDLE_SLIME.get();
			case FARMING -> ModRecipes.FARMING_SLIME.get();
			case LOGGING -> ModRecipes.LOGGING_SLIME.get();
			case SOGGY -> ModRecipes.SOGGY_SLIME.get();
			case HEALING -> ModRecipes.HEALING_SLIME.get();
		};
	}

	/**
	 * These three Container overloads cast to CraftingContainer and delegate, so any other
	 * container type throws ClassCastException.
	 */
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
