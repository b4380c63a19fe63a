/*
 * Runs transport, warehouse and worker slimes on a small floor for a fixed number of server ticks,
 * then checks where bag items and tools ended up and which status the transport reports. Apart
 * from the item-placement test, slimes come from worker, which spawns them owned, released and
 * already working. Ticks are driven by hand, so each test's tick count must be long enough for the
 * slimes to walk between neighbours and act. These servers start without client events.
 */
package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import io.github.tordetix.slimic.block.SlimeChestBlockEntity;
import io.github.tordetix.slimic.entity.BagSlime;
import io.github.tordetix.slimic.entity.CombatSlime;
import io.github.tordetix.slimic.entity.LoggingSlime;
import io.github.tordetix.slimic.entity.TransportSlime;
import io.github.tordetix.slimic.entity.WarehouseSlime;
import io.github.tordetix.slimic.entity.WorkStatus;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J2 (transport slime item) and J13: transport and warehouse slimes serving workers standing within reach. */
class TransportTest {

    private static void tick(ServerLevel level, int ticks) {
        // Runs the level's tick once per loop, with a supplier that always answers true.
        for (int i = 0; i < ticks; i++) level.m_8793_(() -> true);
    }

    private static TestWorld world(Path dir) {
        TestWorld world = TestWorld.start(dir);
        // Lays a 13 by 13 floor at y 63 from -6 to 6, under the y 64 where every slime, chest and
        // player in these tests stands.
        world.fill(world.level, new BlockPos(-6, 63, -6), new BlockPos(6, 63, 6), Blocks.f_50493_.m_49966_());
        return world;
    }

    /**
     * Spawns at y 64 on the floor from world(). Callers pass x and z as block centres such as 2.5,
     * so each slime starts inside one column.
     */
    private static <T extends BagSlime> T worker(ServerLevel level, EntityType<T> type, ServerPlayer owner, double x, double z) {
        T slime = type.m_20615_(level);
        slime.m_6034_(x, 64, z);
        slime.m_21828_(owner);
        level.m_7967_(slime);
        // onReleased runs only after the slime has been added to the level, and working is
        // switched on last.
        slime.onReleased();
        slime.setWorking(true);
        return slime;
    }

    private static SlimeChestBlockEntity chest(ServerLevel level, BlockPos pos) {
        level.m_7731_(pos, ModBlocks.SLIME_CHEST.get().m_49966_(), 3);
        // The cast throws ClassCastException if the placed block has no SlimeChestBlockEntity.
        return (SlimeChestBlockEntity) level.m_7702_(pos);
    }

    @Test
    void transportSlimeItemPlacedOnABlockSpawnsAnOwnedWaitingTransportSlime(@TempDir Path dir) {
        TestWorld world = world(dir);
        ServerPlayer player = world.player("owner", new BlockPos(0, 64, 0));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TRANSPORT_SLIME.get()));
        // The ground block is part of the floor at y 63, so the hit on its UP face places the
        // slime at y 64, three blocks from the player.
        BlockPos ground = new BlockPos(0, 63, 3);
        InteractionResult result = ModItems.TRANSPORT_SLIME.get().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(ground), Direction.UP, ground, false)));

        assertEquals(InteractionResult.CONSUME, result);
        TransportSlime slime = world.level.m_45976_(TransportSlime.class, new AABB(ground).m_82400_(2)).get(0);
        assertEquals(ModEntities.TRANSPORT_SLIME.get(), slime.m_6095_());
        assertEquals(player.m_20148_(), slime.m_21805_());
        assertEquals(TransportSlime.Status.WAITING, slime.getTransportStatus());
        // The last check is on the player's held stack after the use, which the placement is
        // expected to have used up.
        assertTrue(player.m_21205_().m_41619_());
    }

    @Test
    void transportCarriesAWorkersBagToTheSlimeChestAndBringsTheToolBack(@TempDir Path dir) {
        TestWorld world = world(dir);
        ServerLevel level = world.level;
        ServerPlayer owner = world.player("owner", new BlockPos(0, 64, -5));
        SlimeChestBlockEntity chest = chest(level, new BlockPos(0, 64, 2));
        // Slot 0 of the chest starts with the tool the logger lacks. Once the transport takes it
        // out to the logger, that slot is free for the fighter's five items, which is why slot 0
        // is checked afterwards.
        chest.m_6836_(0, new ItemStack(Items.f_42386_));
        CombatSlime fighter = worker(level, ModEntities.COMBAT_SLIME.get(), owner, 2.5, 0.5);
        fighter.setEquipment(0, new ItemStack(Items.f_42383_));
        fighter.getBag().insertItem(0, new ItemStack(Items.f_42583_, 5), false);
        LoggingSlime logger = worker(level, ModEntities.LOGGING_SLIME.get(), owner, -1.5, 0.5);
        // The transport starts at x 0.5, between the fighter at 2.5 and the logger at -1.5, with
        // the chest two blocks away in z.
        TransportSlime transport = worker(level, ModEntities.TRANSPORT_SLIME.get(), owner, 0.5, 0.5);
        // 200 ticks give the transport time for both trips: the bag to the chest and the tool back
        // to the logger.
        tick(level, 200);

        assertEquals(Items.f_42386_, logger.getTool().m_41720_());
        assertFalse(fighter.hasCargo());
        assertFalse(transport.hasCargo());
        assertEquals(Items.f_42583_, chest.m_8020_(0).m_41720_());
        assertEquals(5, chest.m_8020_(0).m_41613_());
    }

    @Test
    void warehouseStoresAWorkersBagAndTransportsDeliverToItBeforeAChest(@TempDir Path dir) {
        TestWorld world = world(dir);
        ServerLevel level = world.level;
        ServerPlayer owner = world.player("owner", new BlockPos(0, 64, -5));
        SlimeChestBlockEntity chest = chest(level, new BlockPos(-1, 64, 2));
        CombatSlime fighter = worker(level, ModEntities.COMBAT_SLIME.get(), owner, 2.5, 0.5);
        fighter.setEquipment(0, new ItemStack(Items.f_42383_));
        fighter.getBag().insertItem(0, new ItemStack(Items.f_42583_, 5), false);
        // The warehouse stands in the middle with the chest off to one side. An empty chest
        // afterwards shows that both the fighter's bag and the transport's three preloaded items
        // went to the warehouse instead.
        WarehouseSlime warehouse = worker(level, ModEntities.WAREHOUSE_SLIME.get(), owner, 0.5, 0.5);
        TransportSlime transport = worker(level, ModEntities.TRANSPORT_SLIME.get(), owner, -1.5, 0.5);
        transport.getBag().insertItem(0, new ItemStack(Items.f_42518_, 3), false);
        tick(level, 100);

        assertFalse(fighter.hasCargo());
        assertFalse(transport.hasCargo());
        assertTrue(chest.m_7983_());
        // The slot contents are turned into count-and-item strings and sorted, so the assertion
        // ignores which warehouse slot each stack landed in.
        assertEquals(List.of("3 slime_ball", "5 rotten_flesh"), warehouse.getBag().occupiedSlots().stream()
                .map(slot -> warehouse.getBag().getStackInSlot(slot).toString()).sorted().toList());
    }

    @Test
    void transportWithCargoReportsMissingThenFullStorage(@TempDir Path dir) {
        TestWorld world = world(dir);
        ServerLevel level = world.level;
        ServerPlayer owner = world.player("owner", new BlockPos(0, 64, -5));
        TransportSlime transport = worker(level, ModEntities.TRANSPORT_SLIME.get(), owner, 0.5, 0.5);
        transport.getBag().insertItem(0, new ItemStack(Items.f_42518_, 3), false);
        tick(level, 40);
        // With no chest anywhere, 40 ticks must be enough for the transport's own status and its
        // general work status to report the missing storage.
        assertEquals(TransportSlime.Status.NO_CHEST, transport.getTransportStatus());
        assertEquals(WorkStatus.Reason.NO_STORAGE, transport.getWorkStatus().reason());

        SlimeChestBlockEntity chest = chest(level, new BlockPos(0, 64, 2));
        // Every chest slot is filled with a full stack of 64, leaving no room for the transport's
        // three items.
        for (int slot = 0; slot < chest.m_6643_(); slot++) chest.m_6836_(slot, new ItemStack(Items.f_42594_, 64));
        tick(level, 40);
        assertEquals(TransportSlime.Status.CHESTS_FULL, transport.getTransportStatus());
        assertEquals(WorkStatus.Reason.STORAGE_FULL, transport.getWorkStatus().reason());
        // Full storage must leave the cargo untouched in bag slot 0.
        assertEquals(3, transport.getBag().getStackInSlot(0).m_41613_());
    }
}
