// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.Style. Written from the mod's calls; no part of the mod.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

/** Immutable text style: color (a ChatFormatting color) and the five format flags (null = unset). */
public final class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null);

    private final ChatFormatting color;
    private final Boolean bold, italic, underlined, strikethrough, obfuscated;

    private Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color; this.bold = bold; this.italic = italic; this.underlined = underlined; this.strikethrough = strikethrough; this.obfuscated = obfuscated;
    }

    /** The color as a ChatFormatting (stand-in helper; null when unset). */
    public ChatFormatting colorFormat() { return color; }
    /** isEmpty */
    public boolean m_131179_() { return this.equals(f_131099_); }

    /** withColor(ChatFormatting) */
    public Style m_131140_(ChatFormatting c) { return new Style(c != null && c.m_126664_() ? c : null, bold, italic, underlined, strikethrough, obfuscated); }
    public Style m_131136_(Boolean v) { return new Style(color, v, italic, underlined, strikethrough, obfuscated); }
    public Style m_131155_(Boolean v) { return new Style(color, bold, v, underlined, strikethrough, obfuscated); }
    public Style m_131162_(Boolean v) { return new Style(color, bold, italic, v, strikethrough, obfuscated); }
    public Style m_178522_(Boolean v) { return new Style(color, bold, italic, underlined, v, obfuscated); }
    public Style m_178524_(Boolean v) { return new Style(color, bold, italic, underlined, strikethrough, v); }
    /** applyFormat */
    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case BOLD -> m_131136_(true);
            case ITALIC -> m_131155_(true);
            case UNDERLINE -> m_131162_(true);
            case STRIKETHROUGH -> m_178522_(true);
            case OBFUSCATED -> m_178524_(true);
            case RESET -> f_131099_;
            default -> m_131140_(f);
        };
    }

    Boolean boldRaw() { return bold; }
    Boolean italicRaw() { return italic; }
    Boolean underlinedRaw() { return underlined; }
    Boolean strikethroughRaw() { return strikethrough; }
    Boolean obfuscatedRaw() { return obfuscated; }

    /**
     * Here an unset flag and false count as different, and isEmpty, which tests equality with the
     * empty style, inherits that. The game compares flags through getters that read unset as
     * false, and its isEmpty tests identity with the empty constant.
     */
    @Override public boolean equals(Object o) {
        return this == o || (o instanceof Style s && color == s.color && Objects.equals(bold, s.bold) && Objects.equals(italic, s.italic)
                && Objects.equals(underlined, s.underlined) && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated));
    }
    @Override public int hashCode() { return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }
    @Override public String toString() {
        return "Style{color=" + (color == null ? null : color.m_126666_()) + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
