// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.client.event.ModelEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.client.event;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public abstract class ModelEvent extends net.minecraftforge.eventbus.api.Event {
    protected ModelEvent() {
    }

    /** Extra models to load, kept in a plain set. */
    public static class RegisterAdditional extends net.minecraftforge.client.event.ModelEvent implements net.minecraftforge.fml.event.IModBusEvent {
        private final Set<ResourceLocation> models = new LinkedHashSet<>();

        public RegisterAdditional() {
        }

        public void register(ResourceLocation model) {
            models.add(model);
        }
    }
}
