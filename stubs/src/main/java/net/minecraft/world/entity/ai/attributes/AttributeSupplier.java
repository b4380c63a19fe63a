// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.attributes.AttributeSupplier. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
    public static class Builder {
    }
}
