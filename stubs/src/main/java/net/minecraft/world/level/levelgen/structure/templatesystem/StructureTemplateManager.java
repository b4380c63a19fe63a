// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** The server's structure template manager (templates are not loaded). */
public class StructureTemplateManager {
    public StructureTemplateManager() {}
}
