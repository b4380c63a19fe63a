// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.entity.EntityAttributeCreationEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.entity;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

/** Mod-bus event where mods give their living entity types default attributes (into DefaultAttributes). */
public class EntityAttributeCreationEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map;

    /** put() fills DefaultAttributes. */
    public EntityAttributeCreationEvent() {
        this.map = null;
    }

    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier attributes) {
        if (map != null) {
            if (map.put(entity, attributes) != null) {
                throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
            }
        } else {
            DefaultAttributes.put(entity, attributes);
        }
    }
}
