/*
 * A tunnel slime variant that marks itself as being of ancient origin, both when built and again
 * after loading saved data. It halves every stamina cost before passing it to the parent. It works
 * blocks in the slimic:ancient_masonry tag 1.5 times as fast and yields its own item stack.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.registry.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class AncientTunnelSlime extends TunnelSlime {

    public AncientTunnelSlime(EntityType<? extends AncientTunnelSlime> type, Level level) {
        super(type, level);
        this.setAncientOrigin(true);
    }

    @Override
    protected boolean spendStamina(float amount) {
	    // A cost of 4 is charged to the parent as 2, and the parent's answer is returned
	    // unchanged.
	    return super.spendStamina(amount * 0.5f);
    }

    public static final TagKey<Block> ANCIENT_MASONRY = TagKey.m_203882_(Registries.f_256747_,
            ResourceLocation.fromNamespaceAndPath("slimic", "ancient_masonry"));

    @Override
    public double blockWorkMultiplier(BlockState state) {
        return state.m_204336_(ANCIENT_MASONRY) ? 1.5 : 1.0;
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Runs before the flag is re-applied, so nothing in the saved data can leave the ancient
        // flag cleared.
        super.m_7378_(tag);
        this.setAncientOrigin(true);
    }

    @Override
    public ItemStack m_142340_() {
        return new ItemStack(ModItems.ANCIENT_TUNNEL_SLIME.get());
    }
}
