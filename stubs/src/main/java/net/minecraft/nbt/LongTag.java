// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.LongTag. Written from the mod's calls; no part of the mod.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long data;

    /**
     * Public here, and valueOf always builds a new tag, while the game keeps this constructor
     * non-public and caches small values.
     */
    public LongTag(long data) { this.data = data; }

    /** valueOf */
    public static LongTag m_128882_(long v) { return new LongTag(v); }

    public byte m_7060_() { return 4; }
    public LongTag m_6426_() { return this; }
    public void m_6434_(java.io.DataOutput out) throws java.io.IOException { out.writeLong(data); }
    static LongTag read(java.io.DataInput in) throws java.io.IOException { return new LongTag(in.readLong()); }
    public long m_7046_() { return data; }
    public int m_7047_() { return (int) data; }
    public byte m_7063_() { return (byte) (data); }
    public double m_7061_() { return data; }
    public float m_7057_() { return (float) data; }
    public String m_7916_() { return String.valueOf(data); }
    @Override public String toString() { return data + "L"; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof LongTag t && t.data == data); }
    @Override public int hashCode() { return Long.hashCode(data); }
}
