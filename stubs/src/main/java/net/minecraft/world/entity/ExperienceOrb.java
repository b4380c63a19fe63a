// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ExperienceOrb. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int f_20770_;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    /** Experience is not awarded by the stand-in. */
    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {}

    @Override protected void m_8097_() {}
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("Value", this.f_20770_); }
    @Override protected void m_7378_(CompoundTag tag) { this.f_20770_ = tag.m_128451_("Value"); }
}
