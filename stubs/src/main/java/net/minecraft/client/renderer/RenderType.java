// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.RenderType. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer;

public abstract class RenderType extends net.minecraft.client.renderer.RenderStateShard {
    public static class CompositeState {
        public static class CompositeStateBuilder {
        }
    }
}
