// Stand-in for Minecraft 1.20.1: net.minecraft.client.model.geom.ModelPart. Written from the mod's calls; no part of the mod.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** A baked model part: pose fields, cubes and named children. Rendering does nothing. */
public class ModelPart {
    /** x, y, z */
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    /** xRot, yRot, zRot */
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    /** xScale, yScale, zScale */
    public float f_233553_ = 1.0F;
    public float f_233554_ = 1.0F;
    public float f_233555_ = 1.0F;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** setInitialPose */
    public void m_233560_(PartPose pose) {
        initialPose = pose;
    }

    /** resetPose */
    public void m_233569_() {
        m_171322_(initialPose);
    }

    /** loadPose */
    public void m_171322_(PartPose pose) {
        f_104200_ = pose.f_171405_;
        f_104201_ = pose.f_171406_;
        f_104202_ = pose.f_171407_;
        f_104203_ = pose.f_171408_;
        f_104204_ = pose.f_171409_;
        f_104205_ = pose.f_171410_;
        f_233553_ = 1.0F;
        f_233554_ = 1.0F;
        f_233555_ = 1.0F;
    }

    /** copyFrom */
    public void m_104315_(ModelPart other) {
        f_233553_ = other.f_233553_;
        f_233554_ = other.f_233554_;
        f_233555_ = other.f_233555_;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
    }

    /** hasChild */
    public boolean m_233562_(String name) {
        return children.containsKey(name);
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return part;
    }

    /** Cubes and children of this part (stand-in accessors). */
    public List<Cube> cubes() {
        return cubes;
    }

    public Map<String, ModelPart> children() {
        return children;
    }

    public void m_104301_(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        m_104306_(pose, consumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Draws nothing, unlike the game, which draws its cubes and then its children, posed, when the
     * part is visible.
     */
    public void m_104306_(PoseStack pose, VertexConsumer consumer, int light, int overlay,
            float red, float green, float blue, float alpha) {
    }

    /** A box with texture offset and bounds, in model units. */
    public static final class Cube {
        public final float minX;
        public final float minY;
        public final float minZ;
        public final float maxX;
        public final float maxY;
        public final float maxZ;

        /**
         * texU and texV are ignored and no faces are built, unlike the game's cube, which makes
         * its textured polygons from them.
         */
        public Cube(int texU, int texV, float x, float y, float z, float width, float height, float depth) {
            this.minX = x;
            this.minY = y;
            this.minZ = z;
            this.maxX = x + width;
            this.maxY = y + height;
            this.maxZ = z + depth;
        }
    }
}
