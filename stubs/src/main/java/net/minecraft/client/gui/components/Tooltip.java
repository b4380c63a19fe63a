// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.Tooltip. Written from the mod's calls; no part of the mod.
package net.minecraft.client.gui.components;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;
    @Nullable

    private Tooltip(Component message, @Nullable Component narration) {
        this.message = message;
    }

    /** create */
    public static Tooltip m_257550_(Component message) {
        return new Tooltip(message, message);
    }

    /** The tooltip text (stand-in accessor). */
    public Component message() {
        return message;
    }
}
