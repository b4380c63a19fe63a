// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.BlockItem. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Places its block (getStateForPlacement) at or against the clicked block and applies BlockEntityTag. */
public class BlockItem extends Item {
    public static final String f_150696_ = "BlockEntityTag";

    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        // The block is mapped to its item when the item is constructed, and the first item for a
        // block wins; vanilla fills this map when block items are registered.
        f_41373_.putIfAbsent(block, this);
    }

    public Block m_40614_() { return block; }

    /** The block's description id ("block.<ns>.<path>"), as vanilla block items answer. */
    @Override public String m_5524_() {
        ResourceLocation key = BuiltInRegistries.f_256975_.m_7981_(block);
        return key == null ? super.m_5524_() : "block." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Unlike vanilla, placement skips the survival and entity-collision checks, the
        // BlockStateTag, the place sound and the game event. Only the context's replace check or a
        // null placement state stops it.
        BlockPlaceContext place = new BlockPlaceContext(context);
        if (!place.m_7059_()) return InteractionResult.FAIL;
        Level level = place.m_43725_();
        BlockPos pos = place.m_8083_();
        BlockState state = block.m_5573_(place);
        if (state == null || !level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        ItemStack stack = place.m_43722_();
        Player player = place.m_43723_();
        m_40582_(level, player, pos, stack);
        block.m_6402_(level, pos, level.m_8055_(pos), player, stack);
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** Loads the stack's BlockEntityTag into the placed block entity. */
    public static boolean m_40582_(Level level, @Nullable Player player, BlockPos pos, ItemStack stack) {
        // Unlike vanilla, there is no server check and no check on operator-only block entities,
        // so the tag is loaded whenever the merge changes the entity's data.
        CompoundTag data = m_186336_(stack);
        if (data == null) return false;
        BlockEntity entity = level.m_7702_(pos);
        if (entity == null) return false;
        CompoundTag merged = entity.m_187482_();
        CompoundTag before = merged.m_6426_();
        merged.m_128391_(data);
        if (merged.equals(before)) return false;
        entity.m_142466_(merged);
        entity.m_6596_();
        return true;
    }

    @Nullable
    public static CompoundTag m_186336_(ItemStack stack) { return stack.m_41737_(f_150696_); }

    public static void m_186338_(ItemStack stack, BlockEntityType<?> type, CompoundTag data) {
        data.m_128473_("id");
        if (data.m_128456_()) {
            stack.m_41749_(f_150696_);
        } else {
            ResourceLocation key = BuiltInRegistries.f_257049_.m_7981_(type);
            if (key != null) data.m_128359_("id", key.toString());
            stack.m_41700_(f_150696_, data);
        }
    }
}
