// Stand-in for Minecraft 1.20.1: net.minecraft.client.model.geom.builders.MeshDefinition. Written from the mod's calls; no part of the mod.
package net.minecraft.client.model.geom.builders;

import java.util.List;

import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(List.of(), PartPose.f_171404_);

    /** getRoot */
    public PartDefinition m_171576_() {
        return root;
    }
}
