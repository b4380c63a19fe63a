// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.Component. Written from the mod's calls; no part of the mod.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * Writing handles only translatable contents and, for everything else, a text key from
 * contents.text(); the game also writes score, selector, keybind and nbt contents and the font,
 * insertion, clickEvent and hoverEvent style keys, none of which appear here.
 */
public interface Component extends FormattedText {
    /** getStyle */
    Style m_7383_();
    /** getContents */
    ComponentContents m_214077_();
    /** getSiblings */
    List<Component> m_7360_();

    /** The plain text: contents then siblings. */
    default String getString() {
        StringBuilder b = new StringBuilder(m_214077_().text());
        for (Component c : m_7360_()) b.append(c.getString());
        return b.toString();
    }
    /** copy */
    default MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(m_214077_(), new ArrayList<>(m_7360_()), m_7383_());
        return c;
    }

    /** literal */
    static MutableComponent m_237113_(String text) { return MutableComponent.m_237204_(new LiteralContents(text)); }
    /** translatable */
    static MutableComponent m_237115_(String key) { return MutableComponent.m_237204_(new TranslatableContents(key, null, TranslatableContents.f_237494_)); }
    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.m_237204_(new TranslatableContents(key, null, args)); }
    /** empty */
    static MutableComponent m_237119_() { return MutableComponent.m_237204_(ComponentContents.f_237124_); }

    /** JSON form of components (the game's format: text/translate/with/extra and style keys). */
    class Serializer {
        /** toJson(Component) -> String */
        public static String m_130703_(Component c) { return toJsonTree(c).toString(); }
        /** fromJson(String): null for a JSON null */
        public static MutableComponent m_130701_(String json) {
            JsonElement e = JsonParser.parseString(json);
            return e == null || e.isJsonNull() ? null : fromJson(e);
        }

        private static JsonElement toJsonTree(Component c) {
            JsonObject o = new JsonObject();
            ComponentContents contents = c.m_214077_();
            if (contents instanceof TranslatableContents t) {
                o.addProperty("translate", t.m_237508_());
                if (t.m_264577_() != null) o.addProperty("fallback", t.m_264577_());
                if (t.m_237523_().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : t.m_237523_()) with.add(a instanceof Component ac ? toJsonTree(ac) : new JsonPrimitive(String.valueOf(a)));
                    o.add("with", with);
                }
            } else {
                o.addProperty("text", contents.text());
            }
            Style s = c.m_7383_();
            if (s.colorFormat() != null) o.addProperty("color", s.colorFormat().m_126666_());
            if (s.boldRaw() != null) o.addProperty("bold", s.boldRaw());
            if (s.italicRaw() != null) o.addProperty("italic", s.italicRaw());
            if (s.underlinedRaw() != null) o.addProperty("underlined", s.underlinedRaw());
            if (s.strikethroughRaw() != null) o.addProperty("strikethrough", s.strikethroughRaw());
            if (s.obfuscatedRaw() != null) o.addProperty("obfuscated", s.obfuscatedRaw());
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sib : c.m_7360_()) extra.add(toJsonTree(sib));
                o.add("extra", extra);
            }
            return o;
        }

        private static MutableComponent fromJson(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            if (e.isJsonArray()) {
                MutableComponent out = null;
                for (JsonElement part : e.getAsJsonArray()) {
                    MutableComponent c = fromJson(part);
                    if (out == null) out = c; else out.m_7220_(c);
                }
                if (out == null) throw new JsonParseException("Unexpected empty array of components");
                return out;
            }
            if (!e.isJsonObject()) throw new JsonParseException("Don't know how to turn " + e + " into a Component");
            JsonObject o = e.getAsJsonObject();
            MutableComponent out;
            if (o.has("text")) {
                String text = o.get("text").getAsString();
                out = text.isEmpty() ? m_237119_() : m_237113_(text);
            } else if (o.has("translate")) {
                String key = o.get("translate").getAsString();
                String fallback = o.has("fallback") ? o.get("fallback").getAsString() : null;
                Object[] args = TranslatableContents.f_237494_;
                if (o.has("with")) {
                    JsonArray with = o.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        MutableComponent a = fromJson(with.get(i));
                        boolean plain = a.m_214077_() instanceof LiteralContents && a.m_7383_().m_131179_() && a.m_7360_().isEmpty();
                        args[i] = plain ? a.getString() : a;
                    }
                }
                out = MutableComponent.m_237204_(new TranslatableContents(key, fallback, args));
            } else {
                // An object without text or translate throws here, while the game also reads
                // score, selector, keybind and nbt components.
                throw new JsonParseException("Don't know how to turn " + e + " into a Component");
            }
            Style s = Style.f_131099_;
            // The color is looked up only as a formatting name, so a hex value such as #FF0000,
            // which the game accepts, is not parsed here; font, insertion, clickEvent and
            // hoverEvent are not read either.
            if (o.has("color")) s = s.m_131140_(ChatFormatting.m_126657_(o.get("color").getAsString()));
            if (o.has("bold")) s = s.m_131136_(o.get("bold").getAsBoolean());
            if (o.has("italic")) s = s.m_131155_(o.get("italic").getAsBoolean());
            if (o.has("underlined")) s = s.m_131162_(o.get("underlined").getAsBoolean());
            if (o.has("strikethrough")) s = s.m_178522_(o.get("strikethrough").getAsBoolean());
            if (o.has("obfuscated")) s = s.m_178524_(o.get("obfuscated").getAsBoolean());
            out.m_6270_(s);
            if (o.has("extra")) {
                JsonArray extra = o.getAsJsonArray("extra");
                if (extra.isEmpty()) throw new JsonParseException("Unexpected empty array of components");
                for (JsonElement x : extra) out.m_7220_(fromJson(x));
            }
            return out;
        }
    }
}
