// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.StructureType. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;

/** A kind of structure: its codec (Structure.m_226607_ makes codecs that build the structure from its settings). */
@FunctionalInterface
public interface StructureType<S extends net.minecraft.world.level.levelgen.structure.Structure> {
    /** codec */
    Codec<S> m_226878_();
}
