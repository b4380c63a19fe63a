/*
 * Defines ten second-tier slime companion recipes, one per Kind, each turning a base slime item
 * plus one kind-specific item into a new slime item placed in any slot order. matches checks the
 * grid, then assemble finds the two inputs and passes them to specialize, which carries the
 * source's tag data over through CompanionBase.copyData and resets work state. The switch
 * expressions in result, secondary and m_7707_ have no default, so a new Kind must gain a case in
 * each, while source falls back to FRIENDLY_SLIME.
 */
package io.github.tordetix.slimic.recipe;

import io.github.tordetix.slimic.entity.FishingSlime;
import io.github.tordetix.slimic.entity.RoyalGuardSlime;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModRecipes;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class AdvancedCompanionRecipe extends CustomRecipe {
	public enum Kind {
		FISHING,
		ABUNDANCE,
		TUNNEL,
		DRAGON,
		MEOW,
		GLOW,
		COMMAND,
		ENDER,
		ATTENTION,
		ROYAL_GUARD,
	}

	/**
	 * Set per recipe instance; every per-kind choice below reads it, so one class serves all ten
	 * serializers returned by m_7707_.
	 */
	private final Kind kind;

	public AdvancedCompanionRecipe(ResourceLocation id, CraftingBookCategory category, Kind kind) {
		super(id, category);
		this.kind = kind;
	}

	/**
	 * Item the primary slot must hold; the default arm gives FRIENDLY_SLIME to FISHING, MEOW,
	 * GLOW, COMMAND, ENDER and ATTENTION.
	 */
	public static Item source(Kind kind) {
		return switch (kind) {
			case ABUNDANCE -> ModItems.HEALING_SLIME.get();
			case TUNNEL -> ModItems.MINING_SLIME.get();
			case DRAGON, ROYAL_GUARD -> ModItems.COMBAT_SLIME.get();
			default -> ModItems.FRIENDLY_SLIME.get();
		};
	}

	public static Item result(Kind kind) {
		return switch (kind) {
			case ABUNDANCE -> ModItems.ABUNDANCE_SLIME.get();
			case TUNNEL -> ModItems.TUNNEL_SLIME.get();
			case DRAGON -> ModItems.DRAGON_SLIME.get();
			case ROYAL_GUARD -> ModItems.ROYAL_GUARD_SLIME.get();
			case FISHING -> ModItems.FISHING_SLIME.get();
			case MEOW -> ModItems.MEOW_SLIME.get();
			case GLOW -> ModItems.GLOW_SLIME.get();
			case COMMAND -> ModItems.COMMAND_SLIME.get();
			case ENDER -> ModItems.ENDER_SLIME.get();
			case ATTENTION -> ModItems.ATTENTION_SLIME.get();
		};
	}

	/**
	 * Recipe-book form of primary(): kinds built on FRIENDLY_SLIME, other than ATTENTION, list
	 * both base slimes via CompanionBase.ingredient(), while ATTENTION lists only FRIENDLY_SLIME.
	 */
	public static Ingredient primaryIngredient(Kind kind) {
		return source(kind) == ModItems.FRIENDLY_SLIME.get() && kind != Kind.ATTENTION
			? CompanionBase.ingredient()
			: Ingredient.m_43929_(source(kind));
	}

	/**
	 * Same rule applied to a stack: for MEOW an attention slime passes, for ATTENTION it does not,
	 * and for TUNNEL only MINING_SLIME passes.
	 */
	private boolean primary(ItemStack stack) {
		return stack.m_150930_(source(kind))
			|| (source(kind) == ModItems.FRIENDLY_SLIME.get()
			&& kind != Kind.ATTENTION
			&& stack.m_150930_(ModItems.ATTENTION_SLIME.get()));
	}

	private boolean secondary(ItemStack stack) {
		return switch (kind) {
			case FISHING -> FishingSlime.isRod(stack);
			case ABUNDANCE -> stack.m_150930_(Items.f_42499_);
			case TUNNEL -> stack.m_150930_(Items.f_42449_);
			case DRAGON -> stack.m_150930_(Items.f_42683_);
			case ROYAL_GUARD -> stack.m_150930_(ModItems.ANCIENT_COMMAND_SEAL.get());
			case MEOW -> stack.m_150930_(Items.f_42526_)
				|| stack.m_150930_(Items.f_42527_)
				|| stack.m_150930_(Items.f_42528_)
				|| stack.m_150930_(Items.f_42529_);
			case GLOW -> stack.m_150930_(Items.f_42525_);
			case COMMAND -> stack.m_150930_(Items.f_42517_);
			case ENDER -> stack.m_150930_(Items.f_42584_);
			case ATTENTION -> stack.m_150930_(Items.f_42451_);
		};
	}

	public boolean matches(CraftingContainer grid, Level level) {
		boolean starter = false;
		boolean seed = false;
		// Only the abundance recipe takes an extra star.
		boolean amplifier = kind != Kind.ABUNDANCE;
		// Each remaining stack fills the first still-open role in the order primary, secondary,
		// amplifier; a second copy of a role or an unrelated item returns false at once.
		for (int i = 0; i < grid.m_6643_(); i++) {
			ItemStack stack = grid.m_8020_(i);
			if (stack.m_41619_()) {
				continue;
			}
			if (!starter && primary(stack)) {
				starter = true;
			} else if (!seed && secondary(stack)) {
				seed = true;
			} else if (!amplifier && stack.m_150930_(Items.f_42686_)) {
				amplifier = true;
			} else {
				return false;
			}
		}
		return starter && seed && amplifier;
	}

	/**
	 * Public and static, so it takes the source and secondary stacks directly rather than reading
	 * a grid.
	 */
	public static ItemStack specialize(Kind kind, ItemStack source, ItemStack secondary) {
		ItemStack result = new ItemStack(result(kind));
		CompanionBase.copyData(source, result);
		// Only a source carrying SlimeData gets the bonus and resets; the new slime then starts
		// sitting, with its three work flags off and the four mining keys removed.
		if (result.m_41784_().m_128441_("SlimeData")) {
			CompoundTag data = result.m_41783_().m_128469_("SlimeData");
			if (kind == Kind.ROYAL_GUARD) {
				RoyalGuardSlime.addHealthBonusToData(data);
			}
			data.m_128379_("Sitting", true);
			for (String key : List.of("MiningWorking", "CombatWorking", "HealingWorking")) {
				data.m_128379_(key, false);
			}
			for (String key : List.of("MiningQuarry", "MiningWallPending", "MiningHasAnchor", "MiningDrainedWaterLayer")) {
				data.m_128473_(key);
			}
		}
		// Only FISHING records its secondary, taken via m_255036_(1) and saved into a new
		// CompoundTag under InitialFishingRod.
		if (kind == Kind.FISHING) {
			result.m_41784_().m_128365_("InitialFishingRod", secondary.m_255036_(1).m_41739_(new CompoundTag()));
		}
		return result;
	}

	public ItemStack assemble(CraftingContainer grid, RegistryAccess access) {
		// matches ignores its level argument, so null is passed; a failed match yields f_41583_
		// before any stack is chosen.
		if (!matches(grid, null)) {
			return ItemStack.f_41583_;
		}
		ItemStack source = ItemStack.f_41583_;
		ItemStack secondary = ItemStack.f_41583_;
		// The ABUNDANCE f_42686_ item passes neither test, so it is consumed without reaching
		// specialize.
		for (int i = 0; i < grid.m_6643_(); i++) {
			ItemStack stack = grid.m_8020_(i);
			if (primary(stack)) {
				source = stack;
			} else if (secondary(stack)) {
				secondary = stack;
			}
		}
		return specialize(kind, source, secondary);
	}

	@Override
	public boolean m_8004_(int width, int height) {
		// Grid area must cover the ingredient count: 3 for ABUNDANCE, 2 otherwise, so a 1x2 grid
		// fits every kind but ABUNDANCE.
		return width * height >= (kind == Kind.ABUNDANCE ? 3 : 2);
	}

	public NonNullList<ItemStack> getRemainingItems(CraftingContainer grid) {
		// One entry per grid slot, each ItemStack.f_41583_, so no slot keeps a remainder after
		// crafting.
		return NonNullList.m_122780_(grid.m_6643_(), ItemStack.f_41583_);
	}

	@Override
	public RecipeSerializer<?> m_7707_() {
		return switch (kind) {
			case FISHING -> ModRecipes.FISHING_SLIME.get();
			case ABUNDANCE -> ModRecipes.ABUNDANCE_SLIME.get();
			case TUNNEL -> ModRecipes.TUNNEL_SLIME.get();
			case DRAGON -> ModRecipes.DRAGON_SLIME.get();
			case MEOW -> ModRecipes.MEOW_SLIME.get();
			case GLOW -> ModRecipes.GLOW_SLIME.get();
			case COMMAND -> ModRecipes.COMMAND_SLIME.get();
			case ENDER -> ModRecipes.ENDER_SLIME.get();
			case ATTENTION -> ModRecipes.ATTENTION_SLIME.get();
			case ROYAL_GUARD -> ModRecipes.ROYAL_GUARD_SLIME.get();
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
