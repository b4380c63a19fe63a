/*
 * A portal block that fills a frame found by SlimicPortalShape, oriented along X or Z by its AXIS
 * property. When a neighbour on the vertical or along-axis side changes, the block re-checks the
 * frame and returns the default state of Blocks.f_50016_ if the frame is gone or not fully filled.
 * On the server side, entities touching the block are passed to SlimicPortalTravel.inside with the
 * block's position and axis.
 */
package io.github.tordetix.slimic.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class SlimicPortalBlock extends Block {
    public static final EnumProperty<Direction.Axis> AXIS=BlockStateProperties.f_61364_;
    /**
     * Each shape is a 4-pixel-thick pane centred in the block (6 to 10) across the axis that is
     * not the portal's.
     */
    private static final VoxelShape X_SHAPE=m_49796_(0,0,6,16,16,10),Z_SHAPE=m_49796_(6,0,0,10,16,16);
    /**
     * The default state uses axis X.
     */
    public SlimicPortalBlock(){super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283916_).m_60978_(-1f).m_60910_().m_60955_().m_222994_().m_60953_(s->11).m_60918_(SoundType.f_56744_).m_278166_(PushReaction.BLOCK));m_49959_(f_49792_.m_61090_().m_61124_(AXIS,Direction.Axis.X));}
    @Override public VoxelShape m_5940_(BlockState s,BlockGetter g,BlockPos p,CollisionContext c){return s.m_61143_(AXIS)==Direction.Axis.X?X_SHAPE:Z_SHAPE;}
    /**
     * Only changes on the vertical side or along the portal's axis trigger a check, and a
     * neighbour that is a portal with the same axis is ignored, so portal blocks within one filled
     * frame do not re-check each other.
     */
    @Override public BlockState m_7417_(BlockState s,Direction d,BlockState n,LevelAccessor level,BlockPos p,BlockPos np){Direction.Axis axis=s.m_61143_(AXIS);if((d.m_122434_()==Direction.Axis.Y||d.m_122434_()==axis)&&!(n.m_60713_(this)&&n.m_61143_(AXIS)==axis)){SlimicPortalShape shape=SlimicPortalShape.find(level,p,axis);if(shape==null||!shape.complete(level))return Blocks.f_50016_.m_49966_();}return s;}
    /**
     * Runs only when l.f_46443_ is false.
     */
    @Override public void m_7892_(BlockState s,Level l,BlockPos p,Entity e){if(!l.f_46443_)SlimicPortalTravel.inside(e,p,s.m_61143_(AXIS));}
    /**
     * One call in five emits a particle at a random point inside the block, drifting upward at
     * 0.015.
     */
    @Override public void m_214162_(BlockState s,Level l,BlockPos p,RandomSource r){if(r.m_188503_(5)==0)l.m_7106_(ParticleTypes.f_175833_,p.m_123341_()+r.m_188500_(),p.m_123342_()+r.m_188500_(),p.m_123343_()+r.m_188500_(),0,0.015,0);}
    /**
     * Only quarter turns change the state; half turns and no turn return it as is.
     */
    @Override public BlockState m_6843_(BlockState s,Rotation rotation){return rotation==Rotation.CLOCKWISE_90||rotation==Rotation.COUNTERCLOCKWISE_90?s.m_61122_(AXIS):s;}
    @Override protected void m_7926_(StateDefinition.Builder<Block,BlockState> b){b.m_61104_(AXIS);}
}
