// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.BlockEntityType. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of block entity: its factory and the blocks it belongs to. */
public class BlockEntityType<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    /** CHEST */
    public static final BlockEntityType<ChestBlockEntity> f_58918_ = register("chest", Builder.m_155273_(ChestBlockEntity::new, Blocks.f_50087_));

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    /**
     * The data-fixer type is dropped here, whereas Minecraft's BlockEntityType keeps it in a
     * field.
     */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Object dataType) {
        this.factory = factory;
        this.validBlocks = Set.copyOf(validBlocks);
    }

    private static <T extends BlockEntity> BlockEntityType<T> register(String id, Builder<T> builder) {
        // Builds with null where Minecraft passes the data-fixer choice type fetched for the id.
        BlockEntityType<T> type = builder.m_58966_(null);
        BuiltInRegistries.f_257049_.register(new ResourceLocation(id), type);
        return type;
    }

    /** getKey */
    public static ResourceLocation m_58954_(BlockEntityType<?> type) { return BuiltInRegistries.f_257049_.m_7981_(type); }
    /** create */
    public T m_155264_(BlockPos pos, BlockState state) { return factory.m_155267_(pos, state); }
    /** isValid */
    public boolean m_155262_(BlockState state) { return validBlocks.contains(state.m_60734_()); }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends net.minecraft.world.level.block.entity.BlockEntity> {
        /** create */
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends net.minecraft.world.level.block.entity.BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        /** of */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>(factory, Set.copyOf(Arrays.asList(blocks)));
        }

        /** build(dataType): the data-fixer type is unused */
        public BlockEntityType<T> m_58966_(Object dataType) { return new BlockEntityType<>(factory, validBlocks, dataType); }
    }
}
