// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A container with an optional loot table id; loot rolls are not simulated (unpacking only clears the id). */
public abstract class RandomizableContainerBlockEntity extends net.minecraft.world.level.block.entity.BaseContainerBlockEntity {
    /** lootTable */
    protected ResourceLocation f_59605_;
    /** lootTableSeed */
    protected long f_59606_;

    /**
     * canOpen is not narrowed here; vanilla also refuses spectators while a loot table id is still
     * set.
     */
    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** getItems */
    protected abstract NonNullList<ItemStack> m_7086_();

    /** setLootTable(id, seed) */
    public void m_59626_(ResourceLocation id, long seed) {
        this.f_59605_ = id;
        this.f_59606_ = seed;
    }
    /** tryLoadLootTable */
    protected boolean m_59631_(CompoundTag tag) {
        if (tag.m_128425_("LootTable", 8)) {
            this.f_59605_ = new ResourceLocation(tag.m_128461_("LootTable"));
            this.f_59606_ = tag.m_128454_("LootTableSeed");
            return true;
        }
        return false;
    }
    /** trySaveLootTable */
    protected boolean m_59634_(CompoundTag tag) {
        if (f_59605_ == null) return false;
        tag.m_128359_("LootTable", f_59605_.toString());
        if (f_59606_ != 0L) tag.m_128356_("LootTableSeed", f_59606_);
        return true;
    }
    /** unpackLootTable: no loot is rolled */
    public void m_59640_(Player player) { this.f_59605_ = null; }

    /**
     * Unlike vanilla, this emptiness check does not unpack the loot table first, so the table id
     * stays set after it.
     */
    @Override public boolean m_7983_() {
        for (ItemStack s : m_7086_()) if (!s.m_41619_()) return false;
        return true;
    }
    @Override public ItemStack m_8020_(int slot) { m_59640_(null); return m_7086_().get(slot); }
    @Override public ItemStack m_7407_(int slot, int count) {
        m_59640_(null);
        ItemStack out = ContainerHelper.m_18969_(m_7086_(), slot, count);
        if (!out.m_41619_()) m_6596_();
        return out;
    }
    @Override public ItemStack m_8016_(int slot) { m_59640_(null); return ContainerHelper.m_18966_(m_7086_(), slot); }
    @Override public void m_6836_(int slot, ItemStack stack) {
        m_59640_(null);
        m_7086_().set(slot, stack);
        if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }
    @Override public boolean m_6542_(Player player) { return net.minecraft.world.Container.m_272074_(this, player); }
    @Override public void m_6211_() { m_7086_().clear(); }
}
