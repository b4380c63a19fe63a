// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.eventbus.api.IEventBus. Written from the mod's calls; no part of the mod.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class: its public static @SubscribeEvent methods; any other object: its public instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
            Consumer<T> consumer);

    /** Removes the listeners added for this object, class or consumer. */
    void unregister(Object object);

    /** Calls the listeners in priority order; answers whether the event ended canceled. */
    boolean post(Event event);
}
