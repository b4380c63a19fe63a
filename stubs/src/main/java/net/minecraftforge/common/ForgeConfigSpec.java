// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.ForgeConfigSpec. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileConfig;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/**
 * A config specification: values with defaults, ranges and comments. Values answer their default until the spec
 * is loaded (acceptConfig / load(Path)); then the loaded, corrected value.
 */
public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final Map<List<String>, ValueSpec> values;
    private final Map<List<String>, String> levelComments;
    private CommentedConfig childConfig;

    private ForgeConfigSpec(Map<List<String>, ValueSpec> values, Map<List<String>, String> levelComments) {
        this.values = values;
        this.levelComments = levelComments;
    }

    /** Loads a TOML file into this spec (missing file: written with defaults; invalid entries corrected). */
    public void load(Path file) {
        ModConfig.loadFile(this, file);
    }

    @Override
    public void acceptConfig(CommentedConfig data) {
        // Only stores the data; Forge's acceptConfig also corrects an invalid config, saves it and
        // clears cached values.
        childConfig = data;
    }

    @Override
    public boolean isCorrect(CommentedConfig data) {
        for (Map.Entry<List<String>, ValueSpec> e : values.entrySet()) {
            Object v = data.get(e.getKey());
            if (v == null || !e.getValue().test(v)) return false;
        }
        return unknownEntries(data, new ArrayList<>()).isEmpty();
    }

    @Override
    public int correct(CommentedConfig data) {
        int count = 0;
        for (List<String> unknown : unknownEntries(data, new ArrayList<>())) {
            data.remove(unknown);
            count++;
        }
        for (Map.Entry<List<String>, ValueSpec> e : values.entrySet()) {
            List<String> path = e.getKey();
            ValueSpec spec = e.getValue();
            Object v = data.get(path);
            if (v == null) {
                data.set(path, spec.getDefault());
                count++;
            } else if (!spec.test(v)) {
                data.set(path, spec.correct(v));
                count++;
            }
            if (spec.getComment() != null) data.setComment(path, spec.getComment());
        }
        levelComments.forEach((path, comment) -> {
            if (data.contains(path)) data.setComment(path, comment);
        });
        return count;
    }

    private List<List<String>> unknownEntries(Config data, List<String> prefix) {
        List<List<String>> out = new ArrayList<>();
        for (Config.Entry entry : data.entrySet()) {
            List<String> path = new ArrayList<>(prefix);
            path.add(entry.getKey());
            if (entry.getValue() instanceof Config sub && !values.containsKey(path)) {
                if (!levelComments.containsKey(path) && values.keySet().stream().noneMatch(k -> startsWith(k, path))) {
                    out.add(path);
                } else {
                    out.addAll(unknownEntries(sub, path));
                }
            } else if (!values.containsKey(path)) {
                out.add(path);
            }
        }
        return out;
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() > prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    public static class Builder {
        private final Map<List<String>, ValueSpec> values = new LinkedHashMap<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> built = new ArrayList<>();
        private String comment;

        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        public Builder push(String path) {
            List<String> parts = split(path);
            currentPath.addAll(parts);
            if (comment != null) {
                levelComments.put(new ArrayList<>(currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: "
                        + currentPath);
            }
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return Collections.unmodifiableList(full);
        }

        private <V, C extends ConfigValue<V>> C add(String path, V def, Predicate<Object> validator, Range<?> range,
                Class<?> clazz, ConfigValueFactory<V, C> factory) {
            List<String> full = fullPath(path);
            if (values.containsKey(full)) throw new IllegalArgumentException("Duplicate config value: " + full);
            String text = comment;
            if (range != null) text = (text == null ? "" : text + "\n") + "Range: " + range;
            values.put(full, new ValueSpec(def, validator, range, clazz, text));
            comment = null;
            C value = factory.create(this, full, def);
            built.add(value);
            return value;
        }

        private interface ConfigValueFactory<V, C> {
            C create(Builder builder, List<String> path, V def);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, defaultValue, o -> o instanceof Boolean
                    || (o instanceof String s && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))),
                    null, Boolean.class, (b, p, d) -> new BooleanValue(b, p, d));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            Range<Integer> range = new Range<>(Integer.class, min, max);
            return add(path, defaultValue, range::test, range, Integer.class, (b, p, d) -> new IntValue(b, p, d));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            Range<Double> range = new Range<>(Double.class, min, max);
            return add(path, defaultValue, range::test, range, Double.class, (b, p, d) -> new DoubleValue(b, p, d));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(new LinkedHashMap<>(values), new LinkedHashMap<>(levelComments));
            for (ConfigValue<?> v : built) v.spec = spec;
            return spec;
        }
    }

    /** An inclusive range; numbers of any class compare by value. */
    public static class Range<V extends Comparable<? super V>> {
        private final Class<V> clazz;
        private final V min;
        private final V max;

        Range(Class<V> clazz, V min, V max) {
            this.clazz = clazz;
            this.min = min;
            this.max = max;
        }

        public boolean test(Object t) {
            if (t instanceof Number n && Number.class.isAssignableFrom(clazz)) {
                double d = n.doubleValue();
                return ((Number) min).doubleValue() <= d && d <= ((Number) max).doubleValue();
            }
            if (!clazz.isInstance(t)) return false;
            V c = clazz.cast(t);
            return c.compareTo(min) >= 0 && c.compareTo(max) <= 0;
        }

        /** As Forge: a number out of range is clamped to the nearer bound; a value of another type gets def. */
        public Object correct(Object value, Object def) {
            if (value instanceof Number n && Number.class.isAssignableFrom(clazz)) {
                double d = n.doubleValue();
                return d < ((Number) min).doubleValue() ? min : d > ((Number) max).doubleValue() ? max : value;
            }
            if (!clazz.isInstance(value)) return def;
            V c = clazz.cast(value);
            return c.compareTo(min) < 0 ? min : c.compareTo(max) > 0 ? max : value;
        }

        @Override
        public String toString() {
            if (clazz == Integer.class) {
                if (max.equals(Integer.MAX_VALUE)) return "> " + min;
                if (min.equals(Integer.MIN_VALUE)) return "< " + max;
            }
            return min + " ~ " + max;
        }
    }

    public static class ValueSpec {
        private final Object def;
        private final Predicate<Object> validator;
        private final Range<?> range;
        private final Class<?> clazz;
        private final String comment;

        ValueSpec(Object def, Predicate<Object> validator, Range<?> range, Class<?> clazz, String comment) {
            this.def = def;
            this.validator = validator;
            this.range = range;
            this.clazz = clazz;
            this.comment = comment;
        }

        public Object getDefault() { return def; }
        public String getComment() { return comment; }

        public boolean test(Object value) {
            return validator.test(value);
        }

        public Object correct(Object value) {
            return range == null ? def : range.correct(value, def);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        ForgeConfigSpec spec;

        ConfigValue(Builder parent, List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        /** The loaded value, or the default before the spec is loaded. */
        @Override
        public T get() {
            // Reads and converts the raw value on every call; Forge caches the converted value
            // until a reload or set.
            if (spec == null || spec.childConfig == null) return defaultValue;
            Object raw = spec.childConfig.get(path);
            if (raw == null) return defaultValue;
            T v = convert(raw);
            return v == null ? defaultValue : v;
        }

        @SuppressWarnings("unchecked")
        protected T convert(Object raw) {
            return (T) raw;
        }

        public void set(T value) {
            // Throws IllegalStateException here; Forge checks the spec and config with Guava's
            // checkNotNull, which throws NullPointerException.
            if (spec == null || spec.childConfig == null) {
                throw new IllegalStateException("Cannot set config value before config is loaded.");
            }
            spec.childConfig.set(path, value);
        }

        public void save() {
            // Does nothing when the spec or config is missing; Forge throws in those cases.
            if (spec != null && spec.childConfig instanceof FileConfig file) file.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder parent, List<String> path, Boolean defaultValue) {
            super(parent, path, defaultValue);
        }

        @Override
        protected Boolean convert(Object raw) {
            if (raw instanceof Boolean b) return b;
            if (raw instanceof String s) return Boolean.parseBoolean(s);
            return null;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder parent, List<String> path, Integer defaultValue) {
            super(parent, path, defaultValue);
        }

        @Override
        protected Integer convert(Object raw) {
            return raw instanceof Number n ? n.intValue() : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder parent, List<String> path, Double defaultValue) {
            super(parent, path, defaultValue);
        }

        @Override
        protected Double convert(Object raw) {
            return raw instanceof Number n ? n.doubleValue() : null;
        }
    }
}
