// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.MenuScreens. Written from the mod's calls; no part of the mod.
package net.minecraft.client.gui.screens;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Screen constructors by menu type, in a plain map. */
public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    /** register: a second registration for the same type is refused, as in the game */
    public static synchronized <M extends AbstractContainerMenu, U extends Screen> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        if (SCREENS.containsKey(type)) {
            throw new IllegalStateException("Duplicate registration for " + type);
        }
        SCREENS.put(type, constructor);
    }

    /** The constructor registered for a menu type, or null (stand-in accessor). */
    @SuppressWarnings("unchecked")
    @Nullable
    public static synchronized <T extends AbstractContainerMenu> ScreenConstructor<T, ?> getConstructor(MenuType<? extends T> type) {
        return (ScreenConstructor<T, ?>) SCREENS.get(type);
    }

    /** Everything registered so far (stand-in accessor). */
    public static synchronized Map<MenuType<?>, ScreenConstructor<?, ?>> registered() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(SCREENS));
    }

    /**
     * What the game does on an open-screen packet, given the client menu: builds the registered screen, makes the
     * menu the local player's container menu and shows the screen. Answers the screen, or null when none is registered.
     */
    @Nullable
    public static <T extends AbstractContainerMenu> Screen open(MenuType<? extends T> type, T menu, Inventory inventory, Component title) {
        ScreenConstructor<T, ?> constructor = getConstructor(type);
        if (constructor == null) {
            return null;
        }
        Screen screen = constructor.m_96214_(menu, inventory, title);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null) {
            minecraft.f_91074_.f_36096_ = menu;
        }
        minecraft.m_91152_(screen);
        return screen;
    }

    /**
     * The game bounds U by {@code Screen & MenuAccess<T>}; javac cannot infer such an intersection for the implicitly
     * typed lambdas the mod registers, so the stand-in bounds it by Screen alone.
     */
    @FunctionalInterface
    public interface ScreenConstructor<T extends net.minecraft.world.inventory.AbstractContainerMenu, U extends net.minecraft.client.gui.screens.Screen> {
        /** create */
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
