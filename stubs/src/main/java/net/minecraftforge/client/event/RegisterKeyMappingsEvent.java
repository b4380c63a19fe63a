// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.client.event.RegisterKeyMappingsEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public RegisterKeyMappingsEvent() {
    }

    public void register(KeyMapping key) {
        mappings.add(key);
    }

    public List<KeyMapping> getKeyMappings() {
        return Collections.unmodifiableList(mappings);
    }
}
