// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.loot.LootParams. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.storage.loot;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/** The parameters of a loot roll: level, values by parameter, luck. */
public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;

    public LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.params = Collections.unmodifiableMap(new IdentityHashMap<>(params));
        this.luck = luck;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new IdentityHashMap<>();
        private float luck;

        public Builder(ServerLevel level) { this.level = level; }

        /** getLevel */
        public ServerLevel m_287258_() { return level; }
        /** withParameter */
        public <T> Builder m_287286_(LootContextParam<T> param, T value) { params.put(param, value); return this; }
        /** withOptionalParameter */
        public <T> Builder m_287289_(LootContextParam<T> param, T value) {
            if (value == null) params.remove(param); else params.put(param, value);
            return this;
        }
        /** getOptionalParameter (null when absent) */
        @SuppressWarnings("unchecked")
        public <T> T m_287159_(LootContextParam<T> param) { return (T) params.get(param); }
        /** withLuck */
        public Builder m_287239_(float luck) { this.luck = luck; return this; }
        /** create(paramSet): checks the required parameters */
        public LootParams m_287235_(LootContextParamSet set) {
            // Only required parameters are checked here. Minecraft's create also throws when the
            // builder holds a parameter that is not among the set's allowed ones.
            for (LootContextParam<?> p : set.m_81394_()) {
                if (!params.containsKey(p)) throw new IllegalArgumentException("Missing required parameter " + p);
            }
            return new LootParams(level, params, luck);
        }
    }
}
