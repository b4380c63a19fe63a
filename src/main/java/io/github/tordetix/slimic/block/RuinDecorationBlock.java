/*
 * Builds the hit shapes of a directional decoration block once, at construction. The given pixel
 * boxes describe the north-facing shape, and a loop turns them a quarter at a time to fill one
 * precomputed shape per facing. Later lookups are only a map read keyed by the state's f_54117_
 * value. That facing is the only state property, structure rotation and mirroring remap it, and
 * the block replaces itself when the block under it stops giving support.
 */
package io.github.tordetix.slimic.block;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A furnishing of the Slimic ruins. Its shape is the union of pixel boxes given for a north-facing
 * block, turned with the facing so that rotated structure pieces keep their furniture in place.
 */
public final class RuinDecorationBlock extends HorizontalDirectionalBlock {
    /**
     * Filled in the constructor for the four directions reached from NORTH by successive m_122427_
     * steps, and not changed afterwards.
     */
    private final Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);

    /**
     * Each box is six pixel numbers for the north-facing block, min x, y, z then max x, y, z, in
     * the order Block.m_49796_ takes them.
     */
    public RuinDecorationBlock(BlockBehaviour.Properties properties, List<double[]> boxes) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
        List<double[]> turned = boxes;
        Direction facing = Direction.NORTH;
        // Each pass unions the current boxes into one shape, stores it under facing, then turns
        // the boxes and advances facing, so after four passes every reached facing has its shape.
        for (int quarter = 0; quarter < 4; quarter++) {
            VoxelShape shape = Shapes.m_83040_();
            for (double[] box : turned)
                shape = Shapes.m_83110_(shape, Block.m_49796_(box[0], box[1], box[2], box[3], box[4], box[5]));
            shapes.put(facing, shape.m_83296_());
            // A quarter turn clockwise seen from above: (x, z) -> (16 - z, x).
            turned = turned.stream()
                    .map(box -> new double[]{16 - box[5], box[1], box[0], 16 - box[2], box[4], box[3]})
                    .toList();
            facing = facing.m_122427_();
        }
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Reads the precomputed shape for the state's facing, so no shape is built per call.
        return shapes.get(state.m_61143_(f_54117_));
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Structure rotation only turns the facing; the matching shape follows through the map.
        return state.m_61124_(f_54117_, rotation.m_55954_(state.m_61143_(f_54117_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(f_54117_)));
    }

    // Ruin furniture stands on a solid floor.
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        // Support means the block below passes m_60783_ for its upward face.
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        // Only an update from below re-runs the survival check, and a failure swaps this block for
        // the default state of Blocks.f_50016_; updates from other sides go to the superclass.
        return direction == Direction.DOWN && !state.m_60710_(level, pos)
                ? Blocks.f_50016_.m_49966_()
                : super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
    }
}
