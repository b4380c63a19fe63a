// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.IntArrayTag. Written from the mod's calls; no part of the mod.
package net.minecraft.nbt;

public class IntArrayTag implements Tag {
    private int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    /** getAsXArray */
    public int[] m_128648_() { return data; }
    public int size() { return data.length; }
    public byte m_7060_() { return 11; }
    public IntArrayTag m_6426_() { return new IntArrayTag(data.clone()); }
    public void m_6434_(java.io.DataOutput out) throws java.io.IOException {
        out.writeInt(data.length);
        for (int v : data) out.writeInt(v);
    }
    /**
     * Reads with no byte accounting, unlike the game's reader, which charges each array against a
     * size limit.
     */
    static IntArrayTag read(java.io.DataInput in) throws java.io.IOException {
        int[] d = new int[in.readInt()];
        for (int i = 0; i < d.length; i++) d[i] = in.readInt();
        return new IntArrayTag(d);
    }
    public String m_7916_() { return toString(); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) b.append(i == 0 ? "" : ",").append(data[i]);
        return b.append(']').toString();
    }
    @Override public boolean equals(Object o) { return this == o || (o instanceof IntArrayTag t && java.util.Arrays.equals(t.data, data)); }
    @Override public int hashCode() { return java.util.Arrays.hashCode(data); }
}
