// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.EntityDimensions. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;
    public final boolean f_20379_;

    public EntityDimensions(float width, float height, boolean fixed) {
        this.f_20377_ = width;
        this.f_20378_ = height;
        this.f_20379_ = fixed;
    }

    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height, false); }
    public EntityDimensions m_20388_(float factor) { return this.m_20390_(factor, factor); }
    public EntityDimensions m_20390_(float widthFactor, float heightFactor) {
        return this.f_20379_ || widthFactor == 1.0F && heightFactor == 1.0F ? this : m_20395_(this.f_20377_ * widthFactor, this.f_20378_ * heightFactor);
    }
    @Override public String toString() { return "EntityDimensions w=" + f_20377_ + ", h=" + f_20378_ + ", fixed=" + f_20379_; }
}
