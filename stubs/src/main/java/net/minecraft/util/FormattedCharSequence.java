// Stand-in for Minecraft 1.20.1: net.minecraft.util.FormattedCharSequence. Written from the mod's calls; no part of the mod.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    /** accept(sink): walks the characters with their style */
    boolean m_13731_(FormattedCharSink sink);

    /** forward(text, style) */
    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                if (!sink.m_6411_(i, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }

    /** The plain text (stand-in helper). */
    default String text() {
        StringBuilder b = new StringBuilder();
        m_13731_((pos, style, cp) -> { b.appendCodePoint(cp); return true; });
        return b.toString();
    }
}
