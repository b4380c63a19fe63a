/*
 * Registers the mod's menu types under the "slimic" namespace through a deferred register. Each
 * IForgeMenuType.create call wraps a menu constructor so that the client can rebuild the menu from
 * the extra data the server sends when it opens the menu.
 */
package io.github.tordetix.slimic.registry;

import io.github.tordetix.slimic.menu.ColonyBondingMenu;
import io.github.tordetix.slimic.menu.CommandMenu;
import io.github.tordetix.slimic.menu.CreativeSlimeTunerMenu;
import io.github.tordetix.slimic.menu.RoyalSynthesisMenu;
import io.github.tordetix.slimic.menu.SlimeMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {

	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "slimic");

	/**
	 * Each ::new reference must match the factory shape IForgeMenuType.create expects: a window
	 * id, the player inventory and a FriendlyByteBuf. A menu class without such a constructor will
	 * not compile here.
	 */
	public static final RegistryObject<MenuType<ColonyBondingMenu>> COLONY_BONDING = MENUS.register("colony_bonding", () -> IForgeMenuType.create(ColonyBondingMenu::new));
	public static final RegistryObject<MenuType<SlimeMenu>> SLIME = MENUS.register("slime", () -> IForgeMenuType.create(SlimeMenu::new));
	public static final RegistryObject<MenuType<RoyalSynthesisMenu>> ROYAL_SYNTHESIS = MENUS.register("royal_synthesis", () -> IForgeMenuType.create(RoyalSynthesisMenu::new));
	/**
	 * The field is named COMMAND, but it is registered under the id "commander".
	 */
	public static final RegistryObject<MenuType<CommandMenu>> COMMAND = MENUS.register("commander", () -> IForgeMenuType.create(CommandMenu::new));

	private ModMenus() {}

	public static final RegistryObject<MenuType<CreativeSlimeTunerMenu>> CREATIVE_TUNER = MENUS.register("creative_tuner", () -> IForgeMenuType.create(CreativeSlimeTunerMenu::new));
}
