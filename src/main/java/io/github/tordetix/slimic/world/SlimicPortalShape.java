/*
 * Detects a rectangular portal frame around a starting block and describes it by its bottom-left
 * interior cell, axis, width and height. find walks down and sideways through interior blocks to
 * the frame corner, then measures width and height while checking every frame and interior block.
 * The other methods test the cells of a found shape: whether none, or all, hold the expected
 * portal state, and whether the frame still measures the same.
 */
package io.github.tordetix.slimic.world;

import io.github.tordetix.slimic.block.SlimeLightBlock;
import io.github.tordetix.slimic.registry.ModWorldBlocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public record SlimicPortalShape(BlockPos bottom, Direction.Axis axis, int width, int height) {
    public Direction across(){return axis==Direction.Axis.X?Direction.EAST:Direction.SOUTH;}
    public BlockPos cell(int x,int y){return bottom.m_5484_(across(),x).m_6630_(y);}
    private static boolean frame(BlockState s){return s.m_60713_(Blocks.f_50374_);}
    /**
     * A cell counts as interior if m_60795_ is true, it is a SlimeLightBlock, it has tag f_13076_,
     * or it is a portal block with the same axis.
     */
    private static boolean interior(BlockState state,Direction.Axis axis){return state.m_60795_()||state.m_60734_() instanceof SlimeLightBlock||state.m_204336_(BlockTags.f_13076_)||state.m_60713_(ModWorldBlocks.PORTAL.get())&&state.m_61143_(SlimicPortalBlock.AXIS)==axis;}
    @Nullable public static SlimicPortalShape find(LevelAccessor level,BlockPos start,Direction.Axis axis){
        if(axis==Direction.Axis.Y||!interior(level.m_8055_(start),axis))return null;
        Direction across=axis==Direction.Axis.X?Direction.EAST:Direction.SOUTH;
        BlockPos bottom=start;
        // Moves down through up to 21 interior blocks, stopping above m_141937_.
        for(int i=0;i<21&&bottom.m_123342_()>level.m_141937_()&&interior(level.m_8055_(bottom.m_7495_()),axis);i++)bottom=bottom.m_7495_();
        if(!frame(level.m_8055_(bottom.m_7495_())))return null;
        // Then moves against across through up to 21 interior blocks to reach the corner.
        for(int i=0;i<21&&interior(level.m_8055_(bottom.m_121945_(across.m_122424_())),axis);i++)bottom=bottom.m_121945_(across.m_122424_());
        if(!frame(level.m_8055_(bottom.m_121945_(across.m_122424_()))))return null;
        // The loop stops at 22 at most, so any width above 21 is rejected next.
        int width=0;while(width<=21&&interior(level.m_8055_(bottom.m_5484_(across,width)),axis))width++;
        if(width<2||width>21||!frame(level.m_8055_(bottom.m_5484_(across,width))))return null;
        // Every interior column must sit on a frame block.
        for(int i=0;i<width;i++)if(!frame(level.m_8055_(bottom.m_5484_(across,i).m_7495_())))return null;
        // Climbs row by row. The first row made entirely of frame is the top, and it must be at
        // least 3 rows up. Each row below it needs frame on both sides and interior across.
        // Example: a 2×3 opening yields width 2, height 3.
        for(int h=0;h<=21&&bottom.m_123342_()+h<level.m_151558_();h++){boolean top=true;for(int i=0;i<width;i++)top&=frame(level.m_8055_(bottom.m_5484_(across,i).m_6630_(h)));if(top)return h>=3?new SlimicPortalShape(bottom.m_7949_(),axis,width,h):null;if(!frame(level.m_8055_(bottom.m_121945_(across.m_122424_()).m_6630_(h)))||!frame(level.m_8055_(bottom.m_5484_(across,width).m_6630_(h))))return null;for(int i=0;i<width;i++)if(!interior(level.m_8055_(bottom.m_5484_(across,i).m_6630_(h)),axis))return null;}
        return null;
    }
    public boolean empty(LevelAccessor level){for(int x=0;x<width;x++)for(int y=0;y<height;y++)if(level.m_8055_(cell(x,y)).m_60713_(ModWorldBlocks.PORTAL.get()))return false;return true;}
    /**
     * Every cell must equal the portal's default state with this axis exactly.
     */
    public boolean complete(LevelAccessor level){BlockState expected=ModWorldBlocks.PORTAL.get().m_49966_().m_61124_(SlimicPortalBlock.AXIS,axis);for(int x=0;x<width;x++)for(int y=0;y<height;y++)if(!level.m_8055_(cell(x,y)).equals(expected))return false;return true;}
    /**
     * Re-measures from bottom and compares records, so any change in corner, width or height, or a
     * failed find, returns false.
     */
    public boolean sameFrame(LevelAccessor level){SlimicPortalShape current=find(level,bottom,axis);return equals(current);}
}
