/*
 * Sets up a plant block whose box height comes from the constructor and which accepts any
 * SlimicSoilBlock as ground, on top of what BushBlock allows.
 */
package io.github.tordetix.slimic.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A damp plant of the Slimic world, {@code height} pixels tall, growing on slimic soil or dirt. */
public final class SlimicPlantBlock extends BushBlock {
    private final VoxelShape shape;

    public SlimicPlantBlock(BlockBehaviour.Properties properties, int height) {
        super(properties);
        // Inset two pixels on each side; height 10 gives a 12 by 10 by 12 pixel box.
        this.shape = Block.m_49796_(2, 0, 2, 14, height, 14);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape;
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // Any SlimicSoilBlock instance qualifies; other ground falls back to the BushBlock rule.
        return state.m_60734_() instanceof SlimicSoilBlock || super.m_6266_(state, level, pos);
    }
}
