// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.StringTag. Written from the mod's calls; no part of the mod.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = java.util.Objects.requireNonNull(data, "Null string not allowed"); }

    /** valueOf */
    public static StringTag m_129297_(String s) { return new StringTag(s); }

    public byte m_7060_() { return TAG_STRING; }
    public StringTag m_6426_() { return this; }
    public String m_7916_() { return data; }
    public void m_6434_(java.io.DataOutput out) throws java.io.IOException { out.writeUTF(data); }
    @Override public String toString() { return quote(data); }
    /**
     * This always uses double quotes, while the game uses single quotes when the first quote mark
     * inside is a double one.
     */
    private static String quote(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof StringTag t && t.data.equals(data)); }
    @Override public int hashCode() { return data.hashCode(); }
}
