// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.ByteTag. Written from the mod's calls; no part of the mod.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    public static final ByteTag f_128259_ = new ByteTag((byte) 0);
    public static final ByteTag f_128260_ = new ByteTag((byte) 1);
    /** valueOf(boolean) */
    public static ByteTag m_128273_(boolean b) { return b ? f_128260_ : f_128259_; }
    private final byte data;

    private ByteTag(byte data) { this.data = data; }

    /** valueOf */
    public static ByteTag m_128266_(byte v) { return new ByteTag(v); }

    public byte m_7060_() { return 1; }
    public ByteTag m_6426_() { return this; }
    public void m_6434_(java.io.DataOutput out) throws java.io.IOException { out.writeByte(data); }
    static ByteTag read(java.io.DataInput in) throws java.io.IOException { return new ByteTag(in.readByte()); }
    public long m_7046_() { return (long) data; }
    public int m_7047_() { return (int) data; }
    public byte m_7063_() { return (byte) (data); }
    public double m_7061_() { return data; }
    public float m_7057_() { return (float) data; }
    /**
     * This gives the bare number here, unlike the game's getAsString, which gives the SNBT form
     * with a trailing b, as toString does here.
     */
    public String m_7916_() { return String.valueOf(data); }
    @Override public String toString() { return data + "b"; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof ByteTag t && t.data == data); }
    @Override public int hashCode() { return Byte.hashCode(data); }
}
