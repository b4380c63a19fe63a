// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.attributes.Attribute. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double f_22073_;
    private final String f_22075_;

    protected Attribute(String descriptionId, double defaultValue) {
        this.f_22073_ = defaultValue;
        this.f_22075_ = descriptionId;
    }

    public double m_22082_() { return f_22073_; }
    public double m_6740_(double value) { return value; }
    @Override public String toString() { return f_22075_; }
}
