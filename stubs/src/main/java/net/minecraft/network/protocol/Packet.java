// Stand-in for Minecraft 1.20.1: net.minecraft.network.protocol.Packet. Written from the mod's calls; no part of the mod.
package net.minecraft.network.protocol;

public interface Packet<T extends net.minecraft.network.PacketListener> {
    /** write */
    void m_5779_(net.minecraft.network.FriendlyByteBuf buf);
    /** handle */
    void m_5797_(T listener);
    /** isSkippable */
    default boolean m_6588_() { return false; }
}
