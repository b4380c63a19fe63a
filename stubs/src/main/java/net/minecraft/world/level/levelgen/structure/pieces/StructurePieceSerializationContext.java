// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** What saving and loading pieces may use. */
public class StructurePieceSerializationContext {
    private final RegistryAccess registryAccess;
    private final StructureTemplateManager structureTemplateManager;

    public StructurePieceSerializationContext(RegistryAccess registryAccess, StructureTemplateManager structureTemplateManager) {
        this.registryAccess = registryAccess;
        this.structureTemplateManager = structureTemplateManager;
    }

    /** fromLevel */
    public static StructurePieceSerializationContext m_192770_(ServerLevel level) {
        return new StructurePieceSerializationContext(level.m_9598_(), level.m_215082_());
    }
    /** registryAccess */
    public RegistryAccess m_192769_() { return registryAccess; }
    /** structureTemplateManager */
    public StructureTemplateManager m_226958_() { return structureTemplateManager; }
}
