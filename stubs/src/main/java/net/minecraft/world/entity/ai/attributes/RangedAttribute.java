// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.attributes.RangedAttribute. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double f_22305_;
    private final double f_22306_;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        this.f_22305_ = min;
        this.f_22306_ = max;
        if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default value out of range");
    }

    @Override public double m_6740_(double value) { return Double.isNaN(value) ? f_22305_ : Math.max(f_22305_, Math.min(f_22306_, value)); }
}
