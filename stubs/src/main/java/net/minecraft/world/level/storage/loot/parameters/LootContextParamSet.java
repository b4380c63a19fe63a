// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.loot.parameters.LootContextParamSet. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSet {
    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> allowed;

    public LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> allowed) {
        this.required = Set.copyOf(required);
        this.allowed = Set.copyOf(allowed);
    }

    /** getRequired */
    public Set<LootContextParam<?>> m_81394_() { return required; }
    /** getAllowed */
    public Set<LootContextParam<?>> m_81398_() { return allowed; }
    /** isAllowed */
    public boolean m_81395_(LootContextParam<?> param) { return allowed.contains(param); }
}
