// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.animal.Animal. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int f_27554_;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /**
     * Always false here; Minecraft's Animal counts wheat as food.
     */
    public boolean m_6898_(ItemStack stack) { return false; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("InLove", this.f_27554_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_27554_ = tag.m_128451_("InLove");
    }
}
