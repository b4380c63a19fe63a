/*
 * Tests the logger and farmer slimes doing field work beside their targets. Each test builds a
 * world, lays a floor at y 63, places a block layout, and creates a worker with an owner and a
 * tool. It calls onReleased before setWorking, ticks the level, then checks the blocks, bag
 * counts, tool wear, field status and warning key. The logger test also writes the slime to a tag,
 * removes it, and loads a new body from that tag, to show its stump and sapling memory survive.
 * The farmer test runs a second round after the bag is empty to reach the missing-seeds state.
 */
package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import io.github.tordetix.slimic.entity.FarmingSlime;
import io.github.tordetix.slimic.entity.FieldSlime;
import io.github.tordetix.slimic.entity.LoggingSlime;
import io.github.tordetix.slimic.entity.SlimeWorkWarning;
import io.github.tordetix.slimic.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J14: the lumberjack and farmer slimes at work (standing at their work, no pathfinding). */
class FieldWorkTest {

    /**
     * Advances the level the given number of ticks, one call per tick.
     */
    private static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) level.m_8793_(() -> true);
    }

    /**
     * Sums every slot holding the item, so a supply split across slots counts as one total; an
     * empty bag gives 0.
     */
    private static int count(IItemHandler bag, Item item) {
        int n = 0;
        for (int i = 0; i < bag.getSlots(); i++) if (bag.getStackInSlot(i).m_150930_(item)) n += bag.getStackInSlot(i).m_41613_();
        return n;
    }

    @Test
    void lumberjackFellsTheTreeReportsTheMissingSaplingAndReplants(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir);
        ServerLevel level = world.level;
        ServerPlayer owner = world.player("owner", new BlockPos(0, 64, 0));
        BlockPos stump = new BlockPos(3, 64, 0);
        world.fill(level, new BlockPos(-4, 63, -4), new BlockPos(8, 63, 4), Blocks.f_50493_.m_49966_());
        // Three identical blocks from the stump up (y 64 to 66), with a different block placed on
        // top at y 67.
        world.fill(level, stump, stump.m_6630_(2), Blocks.f_49999_.m_49966_());
        level.m_7731_(stump.m_6630_(3), Blocks.f_50050_.m_49966_(), 3);

        LoggingSlime slime = ModEntities.LOGGING_SLIME.get().m_20615_(level);
        slime.m_6034_(2.5, 64, 0.5);
        slime.m_21828_(owner);
        slime.setTool(new ItemStack(Items.f_42386_));
        level.m_7967_(slime);
        // onReleased is called after the slime is in the level and before work is switched on, the
        // same order both tests use.
        slime.onReleased();
        slime.setWorking(true);
        // Registers a loot table for blocks/oak_log that drops exactly one block, so felling three
        // logs puts exactly 3 in the bag.
        world.server.m_278653_().put(new ResourceLocation("blocks/oak_log"), new LootTable(List.of(new ItemStack(Blocks.f_49999_))));
        tick(level, 200);

        for (int y = 0; y < 3; y++) assertTrue(level.m_8055_(stump.m_6630_(y)).m_60795_(), "log " + y + " felled");
        assertEquals(3, count(slime.getBag(), Blocks.f_49999_.m_5456_()));
        // Tool damage of 3 equals one point per felled log.
        assertEquals(3, slime.getTool().m_41773_());
        assertEquals(FieldSlime.Status.NO_SEEDS, slime.getFieldStatus());
        assertEquals(Blocks.f_50746_.m_5456_(), slime.getRequiredSapling().m_41720_());
        // The missing sapling is reported as one of one kind, and the field status reads NO_SEEDS
        // even for the logger.
        assertEquals(1, slime.getRequiredSaplingCount());
        assertEquals("message.slimic.blocked.saplings_missing", SlimeWorkWarning.reason(slime, slime.getWorkStatus()).getString());

        // Captured and placed again, it still knows the stump and its sapling kind.
        CompoundTag saved = slime.m_20240_(new CompoundTag());
        slime.m_146870_();
        LoggingSlime restored = ModEntities.LOGGING_SLIME.get().m_20615_(level);
        restored.m_20258_(saved);
        level.m_7967_(restored);
        // Two saplings supplied: after planting one at the stump, 2 - 1 = 1 remains, the sapling
        // request is cleared and the status returns to IDLE.
        ItemHandlerHelper.insertItem(restored.getBag(), new ItemStack(Blocks.f_50746_, 2), false);
        tick(level, 40);

        assertTrue(level.m_8055_(stump).m_60713_(Blocks.f_50746_));
        assertEquals(1, count(restored.getBag(), Blocks.f_50746_.m_5456_()));
        assertTrue(restored.getRequiredSapling().m_41619_());
        assertEquals(FieldSlime.Status.IDLE, restored.getFieldStatus());
    }

    @Test
    void farmerHarvestsRipeWheatReplantsFromItsBagAndReportsMissingSeeds(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir);
        ServerLevel level = world.level;
        ServerPlayer owner = world.player("owner", new BlockPos(0, 64, 0));
        BlockPos ripe = new BlockPos(3, 64, 0), bare = new BlockPos(3, 64, 1);
        world.fill(level, new BlockPos(-4, 63, -4), new BlockPos(8, 63, 4), Blocks.f_50493_.m_49966_());
        // Both crop spots, side by side along z, get the same support block that the abundance
        // test uses under its crop.
        world.fill(level, ripe.m_7495_(), bare.m_7495_(), Blocks.f_50093_.m_49966_());
        CropBlock wheat = (CropBlock) Blocks.f_50092_;
        // Only the first spot is planted, at full age 7; the second is left bare.
        level.m_7731_(ripe, wheat.m_52289_(7), 3);

        FarmingSlime slime = ModEntities.FARMING_SLIME.get().m_20615_(level);
        slime.m_6034_(2.5, 64, 0.5);
        slime.m_21828_(owner);
        slime.setTool(new ItemStack(Items.f_42387_));
        // Exactly 2 seeds, one for replanting the harvested spot and one for the bare spot. The
        // empty slot after 100 ticks proves both were planted from the bag.
        slime.getBag().insertItem(0, new ItemStack(wheat.m_5456_(), 2), false);
        level.m_7967_(slime);
        slime.onReleased();
        slime.setWorking(true);
        tick(level, 100);

        assertEquals(wheat.m_52289_(0), level.m_8055_(ripe));
        assertEquals(wheat.m_52289_(0), level.m_8055_(bare));
        assertTrue(slime.getBag().getStackInSlot(0).m_41619_());
        assertEquals(FieldSlime.Status.IDLE, slime.getFieldStatus());

        // The second round starts with the bag emptied by the two plantings, so the harvested spot
        // must stay empty and the status switch to NO_SEEDS.
        level.m_7731_(ripe, wheat.m_52289_(7), 3);
        tick(level, 60);
        assertTrue(level.m_8055_(ripe).m_60795_());
        assertEquals(FieldSlime.Status.NO_SEEDS, slime.getFieldStatus());
        assertEquals("message.slimic.blocked.seeds_missing", SlimeWorkWarning.reason(slime, slime.getWorkStatus()).getString());
    }
}
