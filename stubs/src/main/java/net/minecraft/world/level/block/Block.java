// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.Block. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class Block extends net.minecraft.world.level.block.state.BlockBehaviour implements net.minecraft.world.level.ItemLike {
    /** Every block state ever created, by numeric id (vanilla BLOCK_STATE_REGISTRY). */
    private static final List<BlockState> STATES = new ArrayList<>();
    private static final Map<BlockState, Integer> STATE_IDS = new IdentityHashMap<>();

    /** stateDefinition */
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    /**
     * State ids are assigned here, in construction order, to every block built, registered or not;
     * the game numbers states from the block registry instead.
     */
    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        this.m_7926_(builder);
        this.f_49792_ = builder.m_61101_(Block::m_49966_, BlockState::new);
        synchronized (STATES) {
            for (BlockState s : f_49792_.m_61056_()) {
                STATE_IDS.put(s, STATES.size());
                STATES.add(s);
            }
        }
        this.m_49959_(this.f_49792_.m_61090_());
    }

    /** createBlockStateDefinition */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}
    /** registerDefaultState */
    protected final void m_49959_(BlockState state) { this.defaultState = state; }
    /** defaultBlockState */
    public final BlockState m_49966_() { return defaultState; }
    protected Block m_7374_() { return this; }

    /** getId(state) */
    public static int m_49956_(BlockState state) {
        if (state == null) return 0;
        synchronized (STATES) {
            Integer id = STATE_IDS.get(state);
            return id == null ? 0 : id;
        }
    }

    /** box: a shape in sixteenths of a block */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** asItem */
    public Item m_5456_() { return Item.m_41439_(this); }

    /** getStateForPlacement */
    public BlockState m_5573_(net.minecraft.world.item.context.BlockPlaceContext context) { return m_49966_(); }

    // ---- hooks ----
    /** animateTick: client effects, not simulated */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {}
    /** playerWillDestroy */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {}
    /** destroy */
    public void m_6786_(LevelAccessor level, BlockPos pos, BlockState state) {}
    /** setPlacedBy */
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}

    // ---- drops ----
    /** getDrops(state, level, pos, blockEntity, entity, tool) */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        LootParams.Builder params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                .m_287286_(LootContextParams.f_81463_, tool)
                .m_287286_(LootContextParams.f_81461_, state)
                .m_287289_(LootContextParams.f_81455_, entity)
                .m_287289_(LootContextParams.f_81462_, blockEntity);
        return state.m_287290_(params);
    }
    /** dropResources(state, level, pos, blockEntity, entity, tool) */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        // No spawnAfterBreak call follows as it does in the game, so breaking gives no experience
        // and no other after-break effects.
        if (level instanceof ServerLevel server) {
            for (ItemStack stack : m_49874_(state, server, pos, blockEntity, entity, tool)) m_49840_(level, pos, stack);
        }
    }
    /** popResource: the stack as an item entity at the block's centre */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_() || !level.m_46469_().m_46207_(GameRules.f_46136_)) return;
        // The item is placed at the exact centre with no pickup delay; the game offsets each axis
        // randomly by up to a quarter block and sets the default delay.
        ItemEntity item = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
        level.m_7967_(item);
    }

    // ---- Forge (IForgeBlock) ----
    /** Forge: the state a tool action turns the state into (hoe tilling as vanilla), or null. */
    public BlockState getToolModifiedState(BlockState state, UseOnContext context, ToolAction action, boolean simulate) {
        if (!context.m_43722_().canPerformAction(action)) return null;
        // Only hoe tilling is handled; Forge's default also answers axe stripping, scraping and
        // wax removal and shovel flattening, which give null here.
        if (action == ToolActions.HOE_TILL) {
            if (this == Blocks.f_152549_) return Blocks.f_50493_.m_49966_();
            if ((this == Blocks.f_50440_ || this == Blocks.f_152481_ || this == Blocks.f_50493_ || this == Blocks.f_50546_)
                    && context.m_43725_().m_8055_(context.m_8083_().m_7494_()).m_60795_()) {
                return this == Blocks.f_50546_ ? Blocks.f_50493_.m_49966_() : Blocks.f_50093_.m_49966_();
            }
        }
        return null;
    }
    /** Forge: the player breaks the block; the block becomes the fluid's block (air when none). */
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        m_5707_(level, pos, state, player);
        return level.m_7731_(pos, fluid.m_76188_(), level.f_46443_ ? 11 : 3);
    }
    /** Forge: whether this block (below) lets the plant grow on its facing side. */
    public boolean canSustainPlant(BlockState state, BlockGetter level, BlockPos pos, net.minecraft.core.Direction facing, net.minecraftforge.common.IPlantable plantable) {
        BlockPos plantPos = pos.m_121945_(facing);
        net.minecraftforge.common.PlantType type = plantable.getPlantType(level, plantPos);
        if (plantable instanceof BushBlock bush && bush.m_6266_(state, level, pos)) return true;
        if (net.minecraftforge.common.PlantType.CROP.equals(type)) return state.m_60713_(Blocks.f_50093_);
        // Plains uses this fixed list, where Forge tests the dirt tag or farmland; the desert,
        // nether, water and beach types and Forge's cactus and sugar cane checks are absent here
        // and end in false.
        if (net.minecraftforge.common.PlantType.PLAINS.equals(type)) {
            return this == Blocks.f_50493_ || this == Blocks.f_50440_ || this == Blocks.f_50546_ || this == Blocks.f_50599_
                    || this == Blocks.f_152549_ || this == Blocks.f_50093_;
        }
        if (net.minecraftforge.common.PlantType.CAVE.equals(type)) return state.m_60783_(level, pos, net.minecraft.core.Direction.UP);
        return false;
    }
    /** Forge: whether the entity may destroy the block. */
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) { return true; }

    @Override public String toString() {
        return "Block{" + BuiltInRegistries.f_256975_.m_7854_(this).map(k -> k.m_135782_().toString()).orElse(getClass().getSimpleName()) + "}";
    }
}
