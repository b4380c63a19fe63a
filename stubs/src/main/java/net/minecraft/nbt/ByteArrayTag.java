// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.ByteArrayTag. Written from the mod's calls; no part of the mod.
package net.minecraft.nbt;

public class ByteArrayTag implements Tag {
    private byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }

    /** getAsXArray */
    public byte[] m_128227_() { return data; }
    public int size() { return data.length; }
    public byte m_7060_() { return 7; }
    public ByteArrayTag m_6426_() { return new ByteArrayTag(data.clone()); }
    public void m_6434_(java.io.DataOutput out) throws java.io.IOException {
        out.writeInt(data.length);
        for (byte v : data) out.writeByte(v);
    }
    static ByteArrayTag read(java.io.DataInput in) throws java.io.IOException {
        byte[] d = new byte[in.readInt()];
        for (int i = 0; i < d.length; i++) d[i] = in.readByte();
        return new ByteArrayTag(d);
    }
    public String m_7916_() { return toString(); }
    /**
     * Elements print bare here, as [B;1,2], while the game's SNBT text suffixes each element with
     * B, as [B;1B,2B].
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) b.append(i == 0 ? "" : ",").append(data[i]);
        return b.append(']').toString();
    }
    @Override public boolean equals(Object o) { return this == o || (o instanceof ByteArrayTag t && java.util.Arrays.equals(t.data, data)); }
    @Override public int hashCode() { return java.util.Arrays.hashCode(data); }
}
