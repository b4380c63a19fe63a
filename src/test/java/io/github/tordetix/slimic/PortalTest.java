package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModWorldBlocks;
import io.github.tordetix.slimic.world.SlimicPortalIndex;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J25: lighting a slime-block frame and travelling through it. */
class PortalTest {

    @Test
    void litFrameFillsWithPortalAndTakesPlayerCompanionAndEntitiesToTheSlimic(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir);
        ServerLevel overworld = world.level;
        // One frame two blocks wide at x 0 and one a single block wide at x 10.
        frame(world, new BlockPos(0, 64, 0), 2);
        frame(world, new BlockPos(10, 64, 0), 1);
        ServerPlayer player = world.player("Traveller", new BlockPos(0, 65, 2));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42518_, 4));

        // a frame one block wide stays unlit
        assertFalse(light(player, new BlockPos(10, 64, 0)));
        // The one-wide frame's interior cell stays as it was, and the held stack keeps all 4
        // items.
        assertTrue(overworld.m_8055_(new BlockPos(10, 65, 0)).m_60795_());
        assertEquals(4, player.m_21205_().m_41613_());
        // a 2x3 frame fills with portal blocks and costs a slimeball
        assertTrue(light(player, new BlockPos(0, 64, 0)));
        // The width-2 interior spans x 0..1 and y 65..67.
        for (BlockPos cell : BlockPos.m_121940_(new BlockPos(0, 65, 0), new BlockPos(1, 67, 0)))
            assertTrue(overworld.m_8055_(cell).m_60713_(ModWorldBlocks.PORTAL.get()), cell.toString());
        assertEquals(3, player.m_21205_().m_41613_());
        // The index lists the interior's bottom corner (0, 65, 0) first.
        assertEquals(new BlockPos(0, 65, 0), SlimicPortalIndex.get(overworld).near(BlockPos.f_121853_).get(0));

        FriendlySlime companion = ModEntities.FRIENDLY_SLIME.get().m_20615_(overworld);
        companion.m_21828_(player);
        Entity wild = EntityType.f_20526_.m_20615_(overworld);
        for (Entity entity : new Entity[] {companion, wild}) {
            // Both are put into portal cell (1, 65, 0).
            entity.m_6034_(1.5, 65, 0.5);
            assertTrue(overworld.m_7967_(entity));
        }
        // the player steps in first (an exit portal is built in the Slimic), the others follow
        player.m_6034_(0.5, 65, 0.5);
        for (Entity entity : new Entity[] {player, companion, wild}) enter(overworld, entity);
        ServerLevel slimic = world.slimic();
        assertSame(slimic, player.m_9236_());
        assertFalse(SlimicPortalIndex.get(slimic).near(player.m_20183_()).isEmpty());
        // The companion arrives as a new entity under the same UUID and must keep the player as
        // its owner.
        Entity arrived = slimic.m_8791_(companion.m_20148_());
        assertTrue(arrived instanceof FriendlySlime pet && player.m_20148_().equals(pet.m_21805_()));
        assertTrue(companion.m_213877_());
        assertTrue(slimic.allEntities().stream().anyMatch(e -> e.m_6095_() == EntityType.f_20526_));
        // The entity left behind must report m_213877_, just like the companion.
        assertTrue(wild.m_213877_());
    }

    /** A slime-block frame along X whose interior is width x 3, its bottom row at bottom.y. */
    private static void frame(TestWorld world, BlockPos bottom, int width) {
        // For width 2 at (0, 64, 0): the rows are x 0..1 at y 64 and y 68, the sides are x -1 and
        // x 2 at y 65..67, and the corners stay open.
        world.fill(world.level, bottom, bottom.m_7918_(width - 1, 0, 0), Blocks.f_50374_.m_49966_());
        world.fill(world.level, bottom.m_7918_(0, 4, 0), bottom.m_7918_(width - 1, 4, 0), Blocks.f_50374_.m_49966_());
        world.fill(world.level, bottom.m_7918_(-1, 1, 0), bottom.m_7918_(-1, 3, 0), Blocks.f_50374_.m_49966_());
        world.fill(world.level, bottom.m_7918_(width, 1, 0), bottom.m_7918_(width, 3, 0), Blocks.f_50374_.m_49966_());
    }

    /** The player right-clicks the top of a frame block with the item in hand; true when the click was taken. */
    private static boolean light(ServerPlayer player, BlockPos pos) {
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos,
            new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
    }

    /** The game's collision step: the portal block the entity stands in. */
    private static void enter(ServerLevel level, Entity entity) {
        BlockPos pos = entity.m_20183_();
        // Instead of moving the entity, the collision hook of the state at its block runs once.
        level.m_8055_(pos).m_60682_(level, pos, entity);
    }
}
