// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.Vec3. Written from the mod's calls; no part of the mod.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;

public class Vec3 implements Position {
    public static final Vec3 f_82478_ = new Vec3(0.0, 0.0, 0.0);
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) { f_82479_ = x; f_82480_ = y; f_82481_ = z; }
    public Vec3(org.joml.Vector3f v) { this(v.x(), v.y(), v.z()); }

    /** atLowerCornerOf */
    public static Vec3 m_82528_(Vec3i v) { return new Vec3(v.m_123341_(), v.m_123342_(), v.m_123343_()); }
    /** atLowerCornerWithOffset */
    public static Vec3 m_272021_(Vec3i v, double dx, double dy, double dz) { return new Vec3(v.m_123341_() + dx, v.m_123342_() + dy, v.m_123343_() + dz); }
    /** atCenterOf */
    public static Vec3 m_82512_(Vec3i v) { return m_272021_(v, 0.5, 0.5, 0.5); }
    /** atBottomCenterOf */
    public static Vec3 m_82539_(Vec3i v) { return m_272021_(v, 0.5, 0.0, 0.5); }
    /** directionFromRotation(xRot, yRot) */
    public static Vec3 m_82498_(float xRot, float yRot) {
        // Uses Math.cos and Math.sin in double precision, while the game uses its Mth sine lookup
        // table with float constants, so low digits of the result can differ.
        float f = (float) Math.cos(-yRot * (Math.PI / 180.0) - Math.PI);
        float f1 = (float) Math.sin(-yRot * (Math.PI / 180.0) - Math.PI);
        float f2 = (float) -Math.cos(-xRot * (Math.PI / 180.0));
        float f3 = (float) Math.sin(-xRot * (Math.PI / 180.0));
        return new Vec3(f1 * f2, f3, f * f2);
    }

    public double m_7096_() { return f_82479_; }
    public double m_7098_() { return f_82480_; }
    public double m_7094_() { return f_82481_; }
    public double x() { return f_82479_; }
    public double y() { return f_82480_; }
    public double z() { return f_82481_; }

    public Vec3 m_82541_() {
        double len = Math.sqrt(f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_);
        return len < 1.0E-4 ? f_82478_ : new Vec3(f_82479_ / len, f_82480_ / len, f_82481_ / len);
    }
    public double m_82526_(Vec3 o) { return f_82479_ * o.f_82479_ + f_82480_ * o.f_82480_ + f_82481_ * o.f_82481_; }
    public Vec3 m_82546_(Vec3 o) { return m_82492_(o.f_82479_, o.f_82480_, o.f_82481_); }
    public Vec3 m_82492_(double x, double y, double z) { return m_82520_(-x, -y, -z); }
    public Vec3 m_82549_(Vec3 o) { return m_82520_(o.f_82479_, o.f_82480_, o.f_82481_); }
    public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }
    public double m_82557_(Vec3 o) { return m_82531_(o.f_82479_, o.f_82480_, o.f_82481_); }
    public double m_82531_(double x, double y, double z) {
        double dx = x - f_82479_, dy = y - f_82480_, dz = z - f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }
    public Vec3 m_82490_(double f) { return new Vec3(f_82479_ * f, f_82480_ * f, f_82481_ * f); }
    public Vec3 m_82542_(double x, double y, double z) { return new Vec3(f_82479_ * x, f_82480_ * y, f_82481_ * z); }
    public double m_82553_() { return Math.sqrt(m_82556_()); }
    public double m_82556_() { return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_; }
    public double m_165924_() { return Math.sqrt(m_165925_()); }
    public double m_165925_() { return f_82479_ * f_82479_ + f_82481_ * f_82481_; }
    /** yRot */
    public Vec3 m_82524_(float a) {
        // Same formula as the game, but here Math.cos and Math.sin replace the game's Mth table
        // lookups, so results can differ slightly.
        double c = Math.cos(a), s = Math.sin(a);
        return new Vec3(f_82479_ * c + f_82481_ * s, f_82480_, f_82481_ * c - f_82479_ * s);
    }
    /** toVector3f */
    public org.joml.Vector3f m_252839_() { return new org.joml.Vector3f((float) f_82479_, (float) f_82480_, (float) f_82481_); }

    @Override public boolean equals(Object o) {
        return this == o || (o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0 && Double.compare(v.f_82480_, f_82480_) == 0 && Double.compare(v.f_82481_, f_82481_) == 0);
    }
    @Override public int hashCode() { return java.util.Objects.hash(f_82479_, f_82480_, f_82481_); }
    @Override public String toString() { return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")"; }
}
