// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.DoubleTag. Written from the mod's calls; no part of the mod.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double data;

    public DoubleTag(double data) { this.data = data; }

    /** valueOf */
    public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }

    public byte m_7060_() { return 6; }
    public DoubleTag m_6426_() { return this; }
    public void m_6434_(java.io.DataOutput out) throws java.io.IOException { out.writeDouble(data); }
    static DoubleTag read(java.io.DataInput in) throws java.io.IOException { return new DoubleTag(in.readDouble()); }
    /**
     * This truncates toward zero, so -1.5 gives -1. The game's DoubleTag floors here, so -1.5
     * gives -2.
     */
    public long m_7046_() { return (long) data; }
    public int m_7047_() { return (int) Math.floor(data); }
    public byte m_7063_() { return (byte) ((int) Math.floor(data)); }
    public double m_7061_() { return data; }
    public float m_7057_() { return (float) data; }
    public String m_7916_() { return String.valueOf(data); }
    @Override public String toString() { return data + "d"; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof DoubleTag t && t.data == data); }
    @Override public int hashCode() { return Double.hashCode(data); }
}
