/*
 * Runs as an ancient-origin MiningSlime, with the flag set in the constructor and set again after
 * load. It pays half the stamina cost and raises the priority of visible ores.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;

public final class AncientMiningSlime extends MiningSlime {

  public AncientMiningSlime(EntityType<? extends AncientMiningSlime> type, Level level) {
    super(type, level);
    setAncientOrigin(true);
  }

  @Override
  protected boolean spendStamina(float amount) {
    // Halves every charge that passes through here; a cost of 2.0 becomes 1.0.
    return super.spendStamina(amount * 0.5F);
  }

  @Override
  protected double targetPriority(BlockPos pos, BlockState state, boolean visible) {
    // Lowers the parent's value by 4096 only for visible blocks in the Forge ores tag. Every other
    // block keeps the parent's value.
    return super.targetPriority(pos, state, visible)
        - (visible && state.m_204336_(Tags.Blocks.ORES) ? 4096 : 0);
  }

  @Override
  public void m_7378_(CompoundTag tag) {
    super.m_7378_(tag);
    setAncientOrigin(true);
  }

  @Override
  public ItemStack m_142340_() {
    return new ItemStack(ModItems.ANCIENT_MINING_SLIME.get());
  }
}
