// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.ShortTag. Written from the mod's calls; no part of the mod.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private final short data;

    /**
     * Public here with no valueOf, while the game hides this constructor behind a valueOf that
     * caches small values.
     */
    public ShortTag(short data) { this.data = data; }

    public byte m_7060_() { return 2; }
    public ShortTag m_6426_() { return this; }
    public void m_6434_(java.io.DataOutput out) throws java.io.IOException { out.writeShort(data); }
    static ShortTag read(java.io.DataInput in) throws java.io.IOException { return new ShortTag(in.readShort()); }
    public long m_7046_() { return (long) data; }
    public int m_7047_() { return (int) data; }
    public byte m_7063_() { return (byte) (data); }
    public double m_7061_() { return data; }
    public float m_7057_() { return (float) data; }
    public String m_7916_() { return String.valueOf(data); }
    @Override public String toString() { return data + "s"; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof ShortTag t && t.data == data); }
    @Override public int hashCode() { return Short.hashCode(data); }
}
