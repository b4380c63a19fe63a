// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.gameevent.GameEvent. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** A game event kind (vibrations are not simulated), registered under its vanilla id. */
public class GameEvent {
    /** BLOCK_DESTROY */
    public static final GameEvent f_157794_ = register("block_destroy");
    /** BLOCK_PLACE */
    public static final GameEvent f_157797_ = register("block_place");
    /** ENTITY_DAMAGE */
    public static final GameEvent f_223706_ = register("entity_damage");
    /** ENTITY_DIE */
    public static final GameEvent f_223707_ = register("entity_die");
    /** ENTITY_INTERACT */
    public static final GameEvent f_223708_ = register("entity_interact");
    /** ENTITY_PLACE */
    public static final GameEvent f_157810_ = register("entity_place");
    /** EAT */
    public static final GameEvent f_157806_ = register("eat");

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

    /** getName */
    public String m_157821_() { return name; }
    /** getNotificationRadius */
    public int m_157827_() { return notificationRadius; }
    @Override public String toString() { return "Game Event{ " + name + " , " + notificationRadius + "}"; }
}
