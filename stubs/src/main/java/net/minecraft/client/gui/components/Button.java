// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.Button. Written from the mod's calls; no part of the mod.
package net.minecraft.client.gui.components;

public class Button extends net.minecraft.client.gui.components.AbstractButton {
    public static class Builder {
    }
    public interface OnPress {
    }
}
