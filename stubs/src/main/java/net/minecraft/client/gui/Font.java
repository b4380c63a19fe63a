// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.Font. Written from the mod's calls; no part of the mod.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** A monospaced font: every character is 6 pixels wide (the usual width of the game's font), lines 9 high. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    public Font() {
    }

    /** width(String) */
    public int m_92895_(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    /** width(FormattedText) */
    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    /** width(FormattedCharSequence) */
    public int m_92724_(FormattedCharSequence text) {
        return m_92895_(text.text());
    }

    /** plainSubstrByWidth: the longest prefix that fits */
    public String m_92834_(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        int count = text.codePointCount(0, text.length());
        return count <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** split: word-wraps to the width, breaking at spaces and newlines (long words are cut) */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String line : wrap(text.getString(), maxWidth)) {
            lines.add(FormattedCharSequence.m_13714_(line, Style.f_131099_));
        }
        return lines;
    }

    /** The wrapped lines as plain strings (stand-in helper, also used by GuiGraphics). */
    public List<String> wrap(String text, int maxWidth) {
        int chars = Math.max(1, maxWidth / CHAR_WIDTH);
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder current = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = current.length() == 0 ? word : current + " " + word;
                if (candidate.length() <= chars) {
                    current.setLength(0);
                    current.append(candidate);
                    continue;
                }
                if (current.length() > 0) {
                    lines.add(current.toString());
                    current.setLength(0);
                }
                while (word.length() > chars) {
                    lines.add(word.substring(0, chars));
                    word = word.substring(chars);
                }
                current.append(word);
            }
            lines.add(current.toString());
        }
        return lines;
    }
}
