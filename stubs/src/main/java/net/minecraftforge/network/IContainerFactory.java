// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.network.IContainerFactory. Written from the mod's calls; no part of the mod.
package net.minecraftforge.network;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

/** Builds a menu on the client from the extra data the server wrote when opening it. */
public interface IContainerFactory<T extends net.minecraft.world.inventory.AbstractContainerMenu> extends MenuType.MenuSupplier<T> {
    T create(int windowId, Inventory inv, @Nullable FriendlyByteBuf data);

    @Override
    default T m_39994_(int windowId, Inventory inv) {
        return create(windowId, inv, null);
    }
}
