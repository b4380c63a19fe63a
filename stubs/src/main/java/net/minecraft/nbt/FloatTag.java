// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.FloatTag. Written from the mod's calls; no part of the mod.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float data;

    public FloatTag(float data) { this.data = data; }

    /** valueOf */
    public static FloatTag m_128566_(float v) { return new FloatTag(v); }

    public byte m_7060_() { return 5; }
    public FloatTag m_6426_() { return this; }
    public void m_6434_(java.io.DataOutput out) throws java.io.IOException { out.writeFloat(data); }
    static FloatTag read(java.io.DataInput in) throws java.io.IOException { return new FloatTag(in.readFloat()); }
    public long m_7046_() { return (long) data; }
    public int m_7047_() { return (int) Math.floor(data); }
    public byte m_7063_() { return (byte) ((int) Math.floor(data)); }
    public double m_7061_() { return data; }
    public float m_7057_() { return data; }
    /**
     * This gives 1.5 for 1.5F, while the game's FloatTag gives its SNBT text here, 1.5f.
     */
    public String m_7916_() { return String.valueOf(data); }
    @Override public String toString() { return data + "f"; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof FloatTag t && t.data == data); }
    @Override public int hashCode() { return Float.hashCode(data); }
}
