/*
 * Gives soil blocks two Forge hooks: hoe tilling into the default state of Blocks.f_50093_, and
 * support for PLAINS-type plants.
 */
package io.github.tordetix.slimic.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.common.PlantType;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

/** Slimic soil, damp grass and slime mud: hoes till them into farmland and plants grow on them like on dirt. */
public final class SlimicSoilBlock extends Block {
    public SlimicSoilBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockState getToolModifiedState(BlockState state, UseOnContext context, ToolAction action,
            boolean simulate) {
        // Tilling needs the held tool to accept HOE_TILL, a click on any face but the bottom, and
        // m_60795_ true for the block above; otherwise the superclass answers. The simulate flag
        // does not change the result.
        if (action == ToolActions.HOE_TILL && context.m_43722_().canPerformAction(action)
                && context.m_43719_() != Direction.DOWN
                && context.m_43725_().m_8055_(context.m_8083_().m_7494_()).m_60795_())
            return Blocks.f_50093_.m_49966_();
        return super.getToolModifiedState(state, context, action, simulate);
    }

    @Override
    public boolean canSustainPlant(BlockState state, BlockGetter level, BlockPos pos, Direction facing,
            IPlantable plantable) {
        // The plant type is asked at the neighbour in the facing direction; a PLAINS plant is
        // accepted, and anything else gets the superclass answer.
        return plantable.getPlantType(level, pos.m_121945_(facing)) == PlantType.PLAINS
                || super.canSustainPlant(state, level, pos, facing, plantable);
    }
}
