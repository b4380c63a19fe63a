// Stand-in for Minecraft 1.20.1: net.minecraft.client.model.geom.builders.CubeListBuilder. Written from the mod's calls; no part of the mod.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    private final List<ModelPart.Cube> cubes = new ArrayList<>();
    private int xTexOffs;
    private int yTexOffs;

    /** create */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs */
    public CubeListBuilder m_171514_(int u, int v) {
        xTexOffs = u;
        yTexOffs = v;
        return this;
    }

    /** addBox */
    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        // The game stores a cube definition, baked later; here the cube is built at once.
        cubes.add(new ModelPart.Cube(xTexOffs, yTexOffs, x, y, z, width, height, depth));
        return this;
    }

    /** getCubes */
    public List<ModelPart.Cube> m_171557_() {
        return List.copyOf(cubes);
    }
}
