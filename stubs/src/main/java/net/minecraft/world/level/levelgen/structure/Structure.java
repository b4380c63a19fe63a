// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.Structure. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
    public static class GenerationContext {
    }
    public static class GenerationStub {
    }
    public static class StructureSettings {
    }
}
