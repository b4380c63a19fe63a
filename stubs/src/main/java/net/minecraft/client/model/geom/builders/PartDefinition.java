// Stand-in for Minecraft 1.20.1: net.minecraft.client.model.geom.builders.PartDefinition. Written from the mod's calls; no part of the mod.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<ModelPart.Cube> cubes;
    private final PartPose partPose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<ModelPart.Cube> cubes, PartPose partPose) {
        this.cubes = cubes;
        this.partPose = partPose;
    }

    /** addOrReplaceChild: a replaced child hands its children over, as in the game. */
    public PartDefinition m_171599_(String name, CubeListBuilder builder, PartPose pose) {
        PartDefinition child = new PartDefinition(builder.m_171557_(), pose);
        PartDefinition old = children.put(name, child);
        if (old != null) {
            child.children.putAll(old.children);
        }
        return child;
    }

    /** getChild (null when absent) */
    public PartDefinition m_171597_(String name) {
        return children.get(name);
    }

    /** bake */
    public ModelPart m_171583_(int textureWidth, int textureHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.m_171583_(textureWidth, textureHeight)));
        ModelPart part = new ModelPart(cubes, baked);
        part.m_233560_(partPose);
        part.m_171322_(partPose);
        return part;
    }
}
