// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.GameRules. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/** Game rules as plain values with the vanilla defaults. */
public class GameRules {
    /**
     * Only these three boolean rules exist, and BooleanValue has no setter, so each value keeps
     * its default. Vanilla registers many more rules, and their values can be changed.
     */
    private static final Map<Key<?>, Supplier<? extends Value<?>>> DEFAULTS = new LinkedHashMap<>();

    /** RULE_MOBGRIEFING */
    public static final Key<BooleanValue> f_46132_ = bool("mobGriefing", true);
    /** RULE_DOBLOCKDROPS */
    public static final Key<BooleanValue> f_46136_ = bool("doTileDrops", true);
    /** RULE_DAYLIGHT */
    public static final Key<BooleanValue> f_46140_ = bool("doDaylightCycle", true);

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public GameRules() {
        DEFAULTS.forEach((key, value) -> rules.put(key, value.get()));
    }

    private static Key<BooleanValue> bool(String id, boolean value) {
        Key<BooleanValue> key = new Key<>(id);
        DEFAULTS.put(key, () -> new BooleanValue(value));
        return key;
    }

    /** getRule */
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) { return (T) rules.get(key); }
    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }

    public static final class Key<T extends Value<T>> {
        private final String id;
        Key(String id) { this.id = id; }
        @Override public String toString() { return id; }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        public BooleanValue(boolean value) { this.value = value; }
        /** get */
        public boolean m_46223_() { return value; }
    }
}
