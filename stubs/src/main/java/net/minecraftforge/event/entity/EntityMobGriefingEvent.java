// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.entity.EntityMobGriefingEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

/** Asks whether an entity may grief; DEFAULT defers to the mobGriefing game rule. */
@Event.HasResult
public class EntityMobGriefingEvent extends EntityEvent {
    public EntityMobGriefingEvent(Entity entity) {
        super(entity);
    }
}
