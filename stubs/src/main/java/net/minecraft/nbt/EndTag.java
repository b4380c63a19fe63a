// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.EndTag. Written from the mod's calls; no part of the mod.
package net.minecraft.nbt;

public class EndTag implements Tag {
    public static final EndTag f_128534_ = new EndTag();
    private EndTag() {}
    public byte m_7060_() { return TAG_END; }
    public EndTag m_6426_() { return this; }
    public String m_7916_() { return ""; }
    public void m_6434_(java.io.DataOutput out) {}
    @Override public String toString() { return "END"; }
}
