// Stand-in for Minecraft 1.20.1: net.minecraft.SharedConstants. Written from the mod's calls; no part of the mod.
package net.minecraft;

public class SharedConstants {
    /** isAllowedChatCharacter */
    public static boolean m_136188_(char c) { return c != '\u00a7' && c >= ' ' && c != 127; }

    /** filterText: drops the characters chat does not allow */
    public static String m_136190_(String text) {
        StringBuilder b = new StringBuilder();
        for (char c : text.toCharArray()) if (m_136188_(c)) b.append(c);
        return b.toString();
    }
}
