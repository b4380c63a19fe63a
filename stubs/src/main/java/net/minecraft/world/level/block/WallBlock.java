// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.WallBlock. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.WallSide;

/**
 * Unlike Minecraft's WallBlock, this stub has no shapes and no placement or neighbour-update
 * logic, so the sides and the post never follow neighbours.
 */
public class WallBlock extends net.minecraft.world.level.block.Block {
    /** UP */
    public static final BooleanProperty f_57949_ = BlockStateProperties.f_61366_;
    /** EAST_WALL */
    public static final EnumProperty<WallSide> f_57950_ = BlockStateProperties.f_61378_;
    /** NORTH_WALL */
    public static final EnumProperty<WallSide> f_57951_ = BlockStateProperties.f_61379_;
    /** SOUTH_WALL */
    public static final EnumProperty<WallSide> f_57952_ = BlockStateProperties.f_61380_;
    /** WEST_WALL */
    public static final EnumProperty<WallSide> f_57953_ = BlockStateProperties.f_61381_;
    /** WATERLOGGED */
    public static final BooleanProperty f_57954_ = BlockStateProperties.f_61362_;

    public WallBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_57949_, true).m_61124_(f_57950_, WallSide.NONE).m_61124_(f_57951_, WallSide.NONE)
                .m_61124_(f_57952_, WallSide.NONE).m_61124_(f_57953_, WallSide.NONE).m_61124_(f_57954_, false));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_57949_, f_57951_, f_57950_, f_57953_, f_57952_, f_57954_);
    }
}
