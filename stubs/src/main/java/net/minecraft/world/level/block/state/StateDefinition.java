// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.StateDefinition. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.world.level.block.state.properties.Property;

/** Every state of an owner: the cartesian product of its properties' values. */
public class StateDefinition<O, S extends net.minecraft.world.level.block.state.StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final List<S> states;

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    protected StateDefinition(O owner, List<Property<?>> props, Factory<O, S> factory) {
        this.owner = owner;
        Map<String, Property<?>> byName = new LinkedHashMap<>();
        for (Property<?> p : props) byName.put(p.m_61708_(), p);
        this.properties = Collections.unmodifiableMap(byName);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : props) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.m_6908_()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        List<S> all = new ArrayList<>();
        Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            S s = factory.create(owner, c);
            all.add(s);
            table.put(s.m_61148_(), s);
        }
        for (S s : all) s.setTable(table);
        this.states = Collections.unmodifiableList(all);
    }

    /** getPossibleStates */
    public List<S> m_61056_() { return states; }
    /** any */
    public S m_61090_() { return states.get(0); }

    @Override public String toString() { return "StateDefinition{" + owner + ", " + properties.keySet() + "}"; }

    public static class Builder<O, S extends net.minecraft.world.level.block.state.StateHolder<O, S>> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        /** add */
        public Builder<O, S> m_61104_(Property<?>... props) {
            // Only rejects duplicate names; vanilla also checks the name format and that each
            // property has more than one value.
            for (Property<?> p : props) {
                for (Property<?> q : properties) {
                    if (q.m_61708_().equals(p.m_61708_())) throw new IllegalArgumentException(owner + " has duplicate property: " + p.m_61708_());
                }
                properties.add(p);
            }
            return this;
        }

        /** create(defaultState, factory) */
        public StateDefinition<O, S> m_61101_(Function<O, S> defaultState, Factory<O, S> factory) {
            // The default-state function is ignored here.
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
