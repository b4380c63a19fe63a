/*
 * Holds at most one of two items for a block: a slime stack or an ancient core whose role is a
 * mine, each stored as m_255036_(1) of the given stack. Setting either one resets the other to
 * ItemStack.f_41583_, and loading applies the same rule again.
 */
package io.github.tordetix.slimic.block;

import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.item.AncientSlimeCoreItem;
import io.github.tordetix.slimic.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BrokenSlimeBlockEntity extends BlockEntity {
    private ItemStack slime = ItemStack.f_41583_;
    private ItemStack ancientCore = ItemStack.f_41583_;

    public BrokenSlimeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.BROKEN_SLIME_ENTITY.get(), pos, state);
    }

    public ItemStack getSlime() {
        return slime.m_41777_();
    }

    public ItemStack getAncientCore() {
        return ancientCore.m_41777_();
    }

    /**
     * A null role or a role that is not a mine throws IllegalArgumentException before either field
     * changes.
     */
    public void setAncientCore(ItemStack core) {
        AncientSlime.Role role = AncientSlimeCoreItem.role(core);
        if (role == null || !role.isMine()) {
            throw new IllegalArgumentException("Not a mine core");
        }
        ancientCore = core.m_255036_(1);
        slime = ItemStack.f_41583_;
        m_6596_();
    }

    public void setSlime(ItemStack stack) {
        ancientCore = ItemStack.f_41583_;
        slime = stack.m_255036_(1);
        m_6596_();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        slime = ItemStack.m_41712_(tag.m_128469_("Slime"));
        ItemStack core = ItemStack.m_41712_(tag.m_128469_("AncientCore"));
        AncientSlime.Role role = AncientSlimeCoreItem.role(core);
        // The core is kept only when m_41619_ is true for the loaded slime and the core's role is
        // a mine. A tag holding both a slime that fails m_41619_ and a core therefore loads with
        // no core.
        ancientCore = slime.m_41619_()
                && role != null
                && role.isMine()
                ? core
                : ItemStack.f_41583_;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Each key is written only when m_41619_ is false for its stack, so a stack that passes
        // that test leaves its key out.
        if (!ancientCore.m_41619_()) {
            tag.m_128365_("AncientCore", ancientCore.m_41739_(new CompoundTag()));
        }
        if (!slime.m_41619_()) {
            tag.m_128365_("Slime", slime.m_41739_(new CompoundTag()));
        }
    }
}
