// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.LongArrayTag. Written from the mod's calls; no part of the mod.
package net.minecraft.nbt;

public class LongArrayTag implements Tag {
    private long[] data;

    public LongArrayTag(long[] data) { this.data = data; }

    /** getAsXArray */
    public long[] m_128851_() { return data; }
    public int size() { return data.length; }
    public byte m_7060_() { return 12; }
    public LongArrayTag m_6426_() { return new LongArrayTag(data.clone()); }
    public void m_6434_(java.io.DataOutput out) throws java.io.IOException {
        out.writeInt(data.length);
        for (long v : data) out.writeLong(v);
    }
    static LongArrayTag read(java.io.DataInput in) throws java.io.IOException {
        long[] d = new long[in.readInt()];
        for (int i = 0; i < d.length; i++) d[i] = in.readLong();
        return new LongArrayTag(d);
    }
    public String m_7916_() { return toString(); }
    /**
     * Elements print bare here, as [L;1,2], while the game's SNBT text suffixes each element with
     * L, as [L;1L,2L].
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) b.append(i == 0 ? "" : ",").append(data[i]);
        return b.append(']').toString();
    }
    @Override public boolean equals(Object o) { return this == o || (o instanceof LongArrayTag t && java.util.Arrays.equals(t.data, data)); }
    @Override public int hashCode() { return java.util.Arrays.hashCode(data); }
}
