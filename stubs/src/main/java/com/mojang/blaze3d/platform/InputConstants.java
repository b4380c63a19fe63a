// Stand-in for Mojang's library (as shipped with Minecraft 1.20.1): com.mojang.blaze3d.platform.InputConstants. Written from the mod's calls; no part of the mod.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    public enum Type {
        KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        /** getOrCreate: one Key instance per code, as in the game. */
        public Key m_84895_(int value) {
            return keys.computeIfAbsent(value, v -> new Key(prefix + "." + (v < 0 ? "unknown" : v), this, v));
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type m_84868_() {
            return type;
        }

        public int m_84873_() {
            return value;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
