// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.GameRules. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

/** Game rules as plain values with the vanilla defaults. */
public class GameRules {
    private static final Map<Key<?>, Supplier<? extends Value<?>>> DEFAULTS = new LinkedHashMap<>();

    /** RULE_DOFIRETICK */
    public static final Key<BooleanValue> f_46131_ = bool("doFireTick", true);
    /** RULE_MOBGRIEFING */
    public static final Key<BooleanValue> f_46132_ = bool("mobGriefing", true);
    /** RULE_KEEPINVENTORY */
    public static final Key<BooleanValue> f_46133_ = bool("keepInventory", false);
    /** RULE_DOMOBSPAWNING */
    public static final Key<BooleanValue> f_46134_ = bool("doMobSpawning", true);
    /** RULE_DOMOBLOOT */
    public static final Key<BooleanValue> f_46135_ = bool("doMobLoot", true);
    /** RULE_DOBLOCKDROPS */
    public static final Key<BooleanValue> f_46136_ = bool("doTileDrops", true);
    /** RULE_DOENTITYDROPS */
    public static final Key<BooleanValue> f_46137_ = bool("doEntityDrops", true);
    /** RULE_NATURAL_REGENERATION */
    public static final Key<BooleanValue> f_46139_ = bool("naturalRegeneration", true);
    /** RULE_DAYLIGHT */
    public static final Key<BooleanValue> f_46140_ = bool("doDaylightCycle", true);
    /** RULE_SHOWDEATHMESSAGES */
    public static final Key<BooleanValue> f_46142_ = bool("showDeathMessages", true);
    /** RULE_RANDOMTICKING */
    public static final Key<IntegerValue> f_46143_ = integer("randomTickSpeed", 3);
    /** RULE_MAX_ENTITY_CRAMMING */
    public static final Key<IntegerValue> f_46149_ = integer("maxEntityCramming", 24);
    /** RULE_WEATHER_CYCLE */
    public static final Key<BooleanValue> f_46150_ = bool("doWeatherCycle", true);

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public GameRules() {
        DEFAULTS.forEach((key, value) -> rules.put(key, value.get()));
    }

    private static Key<BooleanValue> bool(String id, boolean value) {
        Key<BooleanValue> key = new Key<>(id);
        DEFAULTS.put(key, () -> new BooleanValue(value));
        return key;
    }
    private static Key<IntegerValue> integer(String id, int value) {
        Key<IntegerValue> key = new Key<>(id);
        DEFAULTS.put(key, () -> new IntegerValue(value));
        return key;
    }

    /** getRule */
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) { return (T) rules.get(key); }
    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }
    /** getInt */
    public int m_46215_(Key<IntegerValue> key) { return m_46170_(key).m_46288_(); }

    public static final class Key<T extends Value<T>> {
        private final String id;
        Key(String id) { this.id = id; }
        /** getId */
        public String m_46328_() { return id; }
        @Override public String toString() { return id; }
    }

    public abstract static class Value<T extends Value<T>> {
        /** serialize */
        protected abstract String m_5831_();
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        public BooleanValue(boolean value) { this.value = value; }
        /** get */
        public boolean m_46223_() { return value; }
        /** set(value, server) */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }
        @Override protected String m_5831_() { return Boolean.toString(value); }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;
        public IntegerValue(int value) { this.value = value; }
        /** get */
        public int m_46288_() { return value; }
        /** set(value, server) */
        public void m_151489_(int value, MinecraftServer server) { this.value = value; }
        @Override protected String m_5831_() { return Integer.toString(value); }
    }
}
