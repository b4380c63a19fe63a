// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.extensions.IForgeMenuType. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

/** Forge's extension of MenuType: menus built from the extra data written by NetworkHooks.openScreen. */
public interface IForgeMenuType<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
    static <T extends net.minecraft.world.inventory.AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory);
    }

    T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData);
}
