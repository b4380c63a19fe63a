// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.BlockBehaviour. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block's behaviour: its Properties and the overridable per-state hooks (BlockState calls them). */
public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties f_60439_;
    /** hasCollision */
    protected final boolean f_60443_;

    public BlockBehaviour(BlockBehaviour.Properties properties) {
        this.f_60439_ = properties;
        this.f_60443_ = properties.hasCollision;
    }

    /** asBlock */
    protected abstract Block m_7374_();

    // ---- per-state hooks (vanilla marks them deprecated; blocks override them) ----

    /** updateShape */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
    /** rotate */
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }
    /** mirror */
    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }
    /** neighborChanged */
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moving) {}
    /** onPlace */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {}
    /** onRemove: drops the block entity when the block changes */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        if (state.m_155947_() && !state.m_60713_(next.m_60734_())) level.m_46747_(pos);
    }
    /** triggerEvent */
    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) { return false; }
    /** use */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    /** entityInside */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}
    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    /** getFluidState: a waterlogged state holds still water */
    public FluidState m_5888_(BlockState state) {
        // Any state whose waterlogged property is true reports still water, while vanilla's base
        // method always returns the empty fluid and each waterloggable block overrides it; here
        // blocks get water without overriding.
        return state.m_61138_(BlockStateProperties.f_61362_) && state.m_61143_(BlockStateProperties.f_61362_)
                ? Fluids.f_76193_.m_76145_() : Fluids.f_76191_.m_76145_();
    }
    /** canSurvive */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }
    /** getShape */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83144_(); }
    /** getCollisionShape */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60443_ ? state.m_60651_(level, pos, context) : Shapes.m_83040_();
    }
    /** getDestroyProgress: the player's dig speed over the block's hardness (vanilla formula) */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float hardness = state.m_60800_(level, pos);
        if (hardness == -1.0F) return 0.0F;
        int divisor = player.m_36298_(state) ? 30 : 100;
        return player.m_36281_(state) / hardness / (float) divisor;
    }
    /** getDrops: what the server's table for this block yields (no roll; none unless a table was put) */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        // Unlike vanilla, the block state is not added to the loot parameters, the empty table id
        // is not turned into an empty list up front, and the table's getRandomItems gets null
        // instead of built parameters.
        return params.m_287258_().m_7654_().m_278653_().m_278676_(m_60589_()).m_287195_(null);
    }
    /** getLootTable */
    public final ResourceLocation m_60589_() {
        if (f_60439_.noLootTable) return BuiltInLootTables.f_78712_;
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(m_7374_());
        return id == null ? BuiltInLootTables.f_78712_ : new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
    }

    /** The block's settings as plain state. */
    public static class Properties {
        MapColor mapColor = MapColor.f_283808_;
        boolean hasCollision = true;
        SoundType soundType = SoundType.f_56742_;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        float explosionResistance;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        float friction = 0.6F;
        float speedFactor = 1.0F;
        float jumpFactor = 1.0F;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        boolean noLootTable;
        boolean ignitedByLava;
        boolean forceSolidOn;
        boolean forceSolidOff;
        boolean dynamicShape;
        boolean noTerrainParticles;
        PushReaction pushReaction = PushReaction.NORMAL;

        private Properties() {}

        /** of */
        public static Properties m_284310_() { return new Properties(); }

        /** copy(block) */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties o = block.f_60439_, p = new Properties();
            p.mapColor = o.mapColor;
            p.hasCollision = o.hasCollision;
            p.soundType = o.soundType;
            p.lightEmission = o.lightEmission;
            p.explosionResistance = o.explosionResistance;
            p.destroyTime = o.destroyTime;
            p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops;
            p.isRandomlyTicking = o.isRandomlyTicking;
            p.friction = o.friction;
            p.speedFactor = o.speedFactor;
            p.jumpFactor = o.jumpFactor;
            p.canOcclude = o.canOcclude;
            p.isAir = o.isAir;
            p.replaceable = o.replaceable;
            p.noLootTable = o.noLootTable;
            p.ignitedByLava = o.ignitedByLava;
            p.forceSolidOn = o.forceSolidOn;
            p.forceSolidOff = o.forceSolidOff;
            p.dynamicShape = o.dynamicShape;
            p.noTerrainParticles = o.noTerrainParticles;
            p.pushReaction = o.pushReaction;
            return p;
        }

        /** mapColor */
        public Properties m_284180_(MapColor color) { this.mapColor = color; return this; }
        /** noCollission */
        public Properties m_60910_() { this.hasCollision = false; this.canOcclude = false; return this; }
        /** noOcclusion */
        public Properties m_60955_() { this.canOcclude = false; return this; }
        /** friction */
        public Properties m_60911_(float v) { this.friction = v; return this; }
        /** sound */
        public Properties m_60918_(SoundType type) { this.soundType = type; return this; }
        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> light) { this.lightEmission = light; return this; }
        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }
        /** instabreak */
        public Properties m_60966_() { return m_60978_(0.0F); }
        /** strength(both) */
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        /** randomTicks */
        public Properties m_60977_() { this.isRandomlyTicking = true; return this; }
        /** noLootTable */
        public Properties m_60993_() { this.noLootTable = true; return this; }
        /** noTerrainParticles (particles are not simulated) */
        public Properties m_222994_() { this.noTerrainParticles = true; return this; }
        /** air */
        public Properties m_60996_() { this.isAir = true; return this; }
        /** replaceable */
        public Properties m_280170_() { this.replaceable = true; return this; }
        /** requiresCorrectToolForDrops */
        public Properties m_60999_() { this.requiresCorrectToolForDrops = true; return this; }
        /** ignitedByLava */
        public Properties m_280658_() { this.ignitedByLava = true; return this; }
        /** forceSolidOn */
        public Properties m_280606_() { this.forceSolidOn = true; return this; }
        /** pushReaction */
        public Properties m_278166_(PushReaction reaction) { this.pushReaction = reaction; return this; }
    }
}
