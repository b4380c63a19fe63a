// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.entity.EntityTeleportEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Cancelable;

/** Fired before an entity teleports; listeners may move the target or cancel. */
@Cancelable
public class EntityTeleportEvent extends EntityEvent {
    /**
     * No setters here; Forge's event has setTargetX, setTargetY and setTargetZ.
     */
    protected double targetX;
    protected double targetY;
    protected double targetZ;

    public EntityTeleportEvent(Entity entity, double targetX, double targetY, double targetZ) {
        super(entity);
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;
    }

    public Vec3 getTarget() {
        return new Vec3(targetX, targetY, targetZ);
    }
}
