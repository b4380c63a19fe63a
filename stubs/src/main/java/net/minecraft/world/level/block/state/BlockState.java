// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.BlockState. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.ToolAction;

/** One state of a block: its property values; the per-state queries ask the block's behaviour. */
public class BlockState extends net.minecraft.world.level.block.state.StateHolder<net.minecraft.world.level.block.Block, net.minecraft.world.level.block.state.BlockState> {
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) { super(block, values); }

    private BlockBehaviour.Properties props() { return f_61112_.f_60439_; }

    /** getBlock */
    public Block m_60734_() { return f_61112_; }
    /** is(Block) */
    public boolean m_60713_(Block block) { return f_61112_ == block; }
    /** is(TagKey) */
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(BuiltInRegistries.f_256975_.m_7981_(f_61112_)); }
    /** isAir */
    public boolean m_60795_() { return props().isAir; }
    /** getFluidState */
    public FluidState m_60819_() { return f_61112_.m_5888_(this); }
    /** hasBlockEntity */
    public boolean m_155947_() { return f_61112_ instanceof EntityBlock; }
    /** canBeReplaced() */
    public boolean m_247087_() { return props().replaceable; }
    /** getDestroySpeed */
    public float m_60800_(BlockGetter level, BlockPos pos) { return props().destroyTime; }
    /** requiresCorrectToolForDrops */
    public boolean m_60834_() { return props().requiresCorrectToolForDrops; }
    /** getDestroyProgress */
    public float m_60625_(Player player, BlockGetter level, BlockPos pos) { return f_61112_.m_5880_(this, player, level, pos); }
    /** canSurvive */
    public boolean m_60710_(LevelReader level, BlockPos pos) { return f_61112_.m_7898_(this, level, pos); }
    /** rotate */
    public BlockState m_60717_(Rotation rotation) { return f_61112_.m_6843_(this, rotation); }
    /** getLightEmission */
    public int m_60791_() { return props().lightEmission.applyAsInt(this); }

    /** getShape(level, pos, context) */
    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) { return f_61112_.m_5940_(this, level, pos, context); }
    /** getCollisionShape(level, pos) */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return m_60742_(level, pos, CollisionContext.m_82749_()); }
    /** getCollisionShape(level, pos, context) */
    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) { return f_61112_.m_5939_(this, level, pos, context); }
    /** isCollisionShapeFullBlock */
    public boolean m_60838_(BlockGetter level, BlockPos pos) { return fullBlock(m_60812_(level, pos)); }
    /** isFaceSturdy: the collision shape covers the whole face */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Reads the collision shape and needs one box to span the whole face; vanilla tests the
        // block support shape's face as a whole, so faces tiled by several boxes, or blocks whose
        // support shape differs, can answer differently.
        VoxelShape shape = m_60812_(level, pos);
        if (shape.m_83281_()) return false;
        Direction.Axis axis = face.m_122434_();
        boolean positive = face.m_122421_() == Direction.AxisDirection.POSITIVE;
        for (AABB b : shape.m_83299_()) {
            boolean touches = positive ? b.m_82374_(axis) >= 1.0 - 1.0E-7 : b.m_82340_(axis) <= 1.0E-7;
            boolean covers = true;
            for (Direction.Axis other : Direction.Axis.values()) {
                if (other == axis) continue;
                if (b.m_82340_(other) > 1.0E-7 || b.m_82374_(other) < 1.0 - 1.0E-7) covers = false;
            }
            if (touches && covers) return true;
        }
        return false;
    }
    /** isSolid */
    public boolean m_280296_() {
        if (props().forceSolidOn) return true;
        if (props().forceSolidOff) return false;
        // Passes a null level and recomputes on every call; vanilla computes this once from a
        // shape taken with an empty block getter, so here a shape that queries the level would
        // throw.
        VoxelShape shape = m_60812_(null, BlockPos.f_121853_);
        if (shape.m_83281_()) return false;
        AABB b = shape.m_83215_();
        return b.m_82309_() >= 0.7291666666666666 || b.m_82376_() >= 1.0;
    }
    /** blocksMotion */
    public boolean m_280555_() { return f_61112_ != Blocks.f_50033_ && m_280296_(); }

    /**
     * Needs a single box filling the cube within 1.0E-7; vanilla compares the whole shape to a
     * full block, so a cube made of several boxes counts there but not here.
     */
    private static boolean fullBlock(VoxelShape shape) {
        if (shape.m_83281_()) return false;
        for (AABB b : shape.m_83299_()) {
            if (b.f_82288_ <= 1.0E-7 && b.f_82289_ <= 1.0E-7 && b.f_82290_ <= 1.0E-7
                    && b.f_82291_ >= 1.0 - 1.0E-7 && b.f_82292_ >= 1.0 - 1.0E-7 && b.f_82293_ >= 1.0 - 1.0E-7) return true;
        }
        return false;
    }

    /** use */
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return f_61112_.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }
    /** entityInside */
    public void m_60682_(Level level, BlockPos pos, Entity entity) { f_61112_.m_7892_(this, level, pos, entity); }
    /** updateShape */
    public BlockState m_60705_(Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return f_61112_.m_7417_(this, direction, neighbor, level, pos, neighborPos);
    }
    /** neighborChanged */
    public void m_60690_(Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moving) {
        f_61112_.m_6861_(this, level, pos, neighbor, neighborPos, moving);
    }
    /** onPlace */
    public void m_60696_(Level level, BlockPos pos, BlockState old, boolean moving) { f_61112_.m_6807_(this, level, pos, old, moving); }
    /** onRemove */
    public void m_60753_(Level level, BlockPos pos, BlockState next, boolean moving) { f_61112_.m_6810_(this, level, pos, next, moving); }
    /** getDrops */
    public List<ItemStack> m_287290_(LootParams.Builder params) { return f_61112_.m_49635_(this, params); }

    // ---- Forge (IForgeBlockState) ----
    /** Forge: the state a tool action turns this into, or null. */
    public BlockState getToolModifiedState(UseOnContext context, ToolAction action, boolean simulate) {
        // Asks only the block; the Forge version first posts a tool-modification event whose
        // result can replace the block's answer.
        BlockState modified = f_61112_.getToolModifiedState(this, context, action, simulate);
        return modified;
    }
    /** Forge: the player breaks the block; answers whether it was removed. */
    public boolean onDestroyedByPlayer(Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        return f_61112_.onDestroyedByPlayer(this, level, pos, player, willHarvest, fluid);
    }
    /** Forge: whether the entity may destroy this block. */
    public boolean canEntityDestroy(BlockGetter level, BlockPos pos, Entity entity) {
        return f_61112_.canEntityDestroy(this, level, pos, entity);
    }
    /** Forge: whether the plant may grow on the facing side of this block. */
    public boolean canSustainPlant(BlockGetter level, BlockPos pos, Direction facing, net.minecraftforge.common.IPlantable plantable) {
        return f_61112_.canSustainPlant(this, level, pos, facing, plantable);
    }
    /** triggerEvent */
    public boolean m_60677_(Level level, BlockPos pos, int id, int param) { return f_61112_.m_8133_(this, level, pos, id, param); }
}
