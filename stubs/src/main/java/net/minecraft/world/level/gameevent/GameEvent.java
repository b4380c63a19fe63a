// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.gameevent.GameEvent. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** A game event kind (vibrations are not simulated), registered under its vanilla id. */
public class GameEvent {
    /** ENTITY_INTERACT */
    public static final GameEvent f_223708_ = register("entity_interact");
    /** ENTITY_PLACE */
    public static final GameEvent f_157810_ = register("entity_place");

    private final String name;
    private final int notificationRadius;

    public GameEvent(String name, int notificationRadius) {
        this.name = name;
        this.notificationRadius = notificationRadius;
    }

    private static GameEvent register(String id) {
        GameEvent e = new GameEvent(id, 16);
        BuiltInRegistries.f_256940_.register(new ResourceLocation(id), e);
        return e;
    }

    @Override public String toString() { return "Game Event{ " + name + " , " + notificationRadius + "}"; }
}
