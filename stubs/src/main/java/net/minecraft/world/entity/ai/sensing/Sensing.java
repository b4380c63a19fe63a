// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.sensing.Sensing. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.sensing;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Caches the mob's line-of-sight answers for one tick. */
public class Sensing {
    private final Mob f_26786_;
    private final Set<Integer> f_148304_ = new HashSet<>();
    private final Set<Integer> f_148305_ = new HashSet<>();

    public Sensing(Mob mob) { this.f_26786_ = mob; }

    public void m_26789_() {
        this.f_148304_.clear();
        this.f_148305_.clear();
    }

    public boolean m_148306_(Entity entity) {
        int id = entity.m_19879_();
        if (this.f_148304_.contains(id)) return true;
        if (this.f_148305_.contains(id)) return false;
        boolean seen = this.f_26786_.m_142582_(entity);
        (seen ? this.f_148304_ : this.f_148305_).add(id);
        return seen;
    }
}
