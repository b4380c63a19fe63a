// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.MenuType. Written from the mod's calls; no part of the mod.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

/** Plain holder of a menu factory. */
public class MenuType<T extends AbstractContainerMenu> implements net.minecraftforge.common.extensions.IForgeMenuType<T> {
    public static final MenuType<ChestMenu> f_39959_ = m_39988_("generic_9x3", (id, inventory) -> ChestMenu.m_39237_(id, inventory, new SimpleContainer(27)));

    private final MenuSupplier<T> constructor;

    /**
     * Takes no FeatureFlagSet, unlike Minecraft's constructor, which also takes the feature flags
     * a menu type requires.
     */
    public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }

    private static <T extends AbstractContainerMenu> MenuType<T> m_39988_(String id, MenuSupplier<T> constructor) {
        MenuType<T> type = new MenuType<>(constructor);
        BuiltInRegistries.f_256818_.register(new ResourceLocation(id), type);
        return type;
    }

    public T m_39985_(int containerId, Inventory inventory) { return constructor.m_39994_(containerId, inventory); }

    /** Forge: client-side creation with the opening data written by the server. */
    @Override
    public T create(int containerId, Inventory inventory, @Nullable FriendlyByteBuf extraData) {
        if (constructor instanceof IContainerFactory<T> factory) return factory.create(containerId, inventory, extraData);
        return m_39985_(containerId, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int containerId, Inventory inventory);
    }
}
