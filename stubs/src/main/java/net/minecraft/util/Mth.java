// Stand-in for Minecraft 1.20.1: net.minecraft.util.Mth. Written from the mod's calls; no part of the mod.
package net.minecraft.util;

public class Mth {
    public static final float f_13994_ = (float) Math.PI;
    public static final float f_144830_ = (float) (Math.PI / 2);
    public static final float f_144835_ = (float) (Math.PI * 2);
    public static final float f_144842_ = (float) (Math.PI / 180.0);
    public static final float f_144851_ = (float) (180.0 / Math.PI);

    public static float m_14031_(float v) { return (float) Math.sin(v); }
    public static float m_14089_(float v) { return (float) Math.cos(v); }
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static long m_14134_(double v) { return (long) Math.floor(v); }
    public static int m_14167_(float v) { return (int) Math.ceil(v); }
    public static int m_14165_(double v) { return (int) Math.ceil(v); }
    public static float m_14154_(float v) { return Math.abs(v); }
    public static int m_14040_(int v) { return Math.abs(v); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static long m_14053_(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    public static float m_14207_(float v) { return v * v; }
    public static double m_144952_(double v) { return v * v; }
    public static int m_144944_(int v) { return v * v; }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
    public static double m_14175_(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }
    public static int m_14100_(int v, int m) { return Math.floorMod(v, m); }
    public static int m_14042_(int a, int b) { return Math.floorDiv(a, b); }
    public static boolean m_14033_(float a, float b) { return Math.abs(b - a) < 1.0E-5F; }
    public static boolean m_14082_(double a, double b) { return Math.abs(b - a) < 1.0E-5F; }
    public static float m_14187_(float v) { return v - (float) Math.floor(v); }
    public static double m_14185_(double v) { return v - Math.floor(v); }
    public static int m_216271_(RandomSource random, int min, int max) { return min >= max ? min : random.m_188503_(max - min + 1) + min; }
    public static float m_216283_(RandomSource random, float min, float max) { return min >= max ? min : random.m_188501_() * (max - min) + min; }
}
