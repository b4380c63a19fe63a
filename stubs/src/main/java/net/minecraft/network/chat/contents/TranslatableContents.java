// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.contents.TranslatableContents. Written from the mod's calls; no part of the mod.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.network.chat.Component;

/** Without a language, the key (or the fallback) is the format: %s and %n$s take the arguments' text. */
public class TranslatableContents implements net.minecraft.network.chat.ComponentContents {
    public static final Object[] f_237494_ = new Object[0];
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key; this.fallback = fallback; this.args = args;
    }

    /** getKey */
    public String m_237508_() { return key; }
    /** getFallback */
    public String m_264577_() { return fallback; }
    /** getArgs */
    public Object[] m_237523_() { return args; }

    /**
     * The game translates the key through the loaded language and shows the whole format raw on an
     * unsupported conversion or missing argument; here the fallback or key is the format and such
     * parts are kept or dropped.
     */
    public String text() {
        String format = fallback != null ? fallback : key;
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(format);
        int next = 0, last = 0;
        while (m.find()) {
            out.append(format, last, m.start());
            last = m.end();
            String conv = m.group(2);
            if ("%".equals(conv) && m.group(1) == null) { out.append('%'); continue; }
            if (!"s".equals(conv)) { out.append(m.group()); continue; }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index >= 0 && index < args.length) out.append(argText(args[index]));
        }
        out.append(format.substring(last));
        return out.toString();
    }

    private static String argText(Object arg) {
        return arg instanceof Component c ? c.getString() : String.valueOf(arg);
    }

    @Override public boolean equals(Object o) {
        return this == o || (o instanceof TranslatableContents t && key.equals(t.key) && Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args));
    }
    @Override public int hashCode() { return Objects.hash(key, fallback, Arrays.hashCode(args)); }
    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
