// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.IntTag. Written from the mod's calls; no part of the mod.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int data;

    /**
     * Public here, and valueOf always builds a new tag, while the game keeps this constructor
     * non-public and caches small values.
     */
    public IntTag(int data) { this.data = data; }

    /** valueOf */
    public static IntTag m_128679_(int v) { return new IntTag(v); }

    public byte m_7060_() { return 3; }
    public IntTag m_6426_() { return this; }
    public void m_6434_(java.io.DataOutput out) throws java.io.IOException { out.writeInt(data); }
    static IntTag read(java.io.DataInput in) throws java.io.IOException { return new IntTag(in.readInt()); }
    public long m_7046_() { return (long) data; }
    public int m_7047_() { return data; }
    public byte m_7063_() { return (byte) (data); }
    public double m_7061_() { return data; }
    public float m_7057_() { return (float) data; }
    public String m_7916_() { return String.valueOf(data); }
    @Override public String toString() { return data + ""; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof IntTag t && t.data == data); }
    @Override public int hashCode() { return Integer.hashCode(data); }
}
