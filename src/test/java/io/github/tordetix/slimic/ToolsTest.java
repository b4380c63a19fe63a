/*
 * Drives the mod's tool items against a world started with client events loaded. Each test places
 * companions by using their items the way a player does. It then works the tool through item use,
 * entity interaction or the mod's network channel, and checks the resulting entity, menu, chunk
 * ticket or item data. The static helpers share the player's main hand: place and hold replace
 * whatever it holds, and useOn always acts with the stack that is there. Every test starts its own
 * TestWorld in a fresh temporary folder.
 */
package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.UUID;

import io.github.tordetix.slimic.client.WorkAreaPreview;
import io.github.tordetix.slimic.config.SlimicConfig;
import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.entity.EnderSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.SlimeStat;
import io.github.tordetix.slimic.entity.TunnelSlime;
import io.github.tordetix.slimic.item.AncientSlimeCoreItem;
import io.github.tordetix.slimic.menu.CreativeSlimeTunerMenu;
import io.github.tordetix.slimic.network.ModNetwork;
import io.github.tordetix.slimic.network.WorkAreaPacket;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModWorldBlocks;
import io.github.tordetix.slimic.world.ForgottenOrders;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.world.ForgeChunkManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J6 creative tuner, J7 scanner, J8 ender slime and teleporter, J9 ancient core restoration (client start). */
class ToolsTest {

    /**
     * Builds a hit on the UP face of pos and passes it to the held item's use-on method. The
     * result therefore depends only on the main-hand stack and pos, not on where the player is
     * looking.
     */
    static InteractionResult useOn(ServerPlayer player, BlockPos pos) {
        ItemStack held = player.m_21205_();
        return held.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
    }

    /** Places a companion the way a player does: the item used on an empty spot. */
    static <T extends FriendlySlime> T place(ServerPlayer player, Item item, BlockPos pos, Class<T> type) {
        // The companion item goes into the main hand as a single-item stack, replacing anything
        // held.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        assertEquals(InteractionResult.CONSUME, useOn(player, pos));
        // Collects entities of the requested type in a box around pos, with a filter that accepts
        // every one, and takes the first. If nothing spawned, get(0) throws and the test fails. If
        // several of the type stand nearby, whichever comes first is returned.
        return player.m_284548_().m_6443_(type, new AABB(pos).m_82400_(1), e -> true).get(0);
    }

    static void hold(ServerPlayer player, Item item) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
    }

    /**
     * A survival interaction must be refused; the same interaction in creative must open the tuner
     * menu, and a tune packet must then change the slime.
     */
    @Test
    void creativeTunerSetsStatsThroughItsPacketAndRefusesSurvivalPlayers(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir, true);
        ServerPlayer player = world.player("Tuner", new BlockPos(0, 64, 0));
        FriendlySlime slime = place(player, ModItems.FRIENDLY_SLIME.get(), new BlockPos(2, 64, 0), FriendlySlime.class);
        hold(player, ModItems.CREATIVE_SLIME_TUNER.get());
        player.m_36157_(slime, InteractionHand.MAIN_HAND);
        // After the survival interaction the player's two menu fields must still hold one object,
        // which is how the test tells that the tuner was refused.
        assertSame(player.f_36095_, player.f_36096_);

        player.m_143403_(GameType.CREATIVE);
        player.m_36157_(slime, InteractionHand.MAIN_HAND);
        // assertInstanceOf both checks the open menu and returns it cast, so the packet below can
        // name it.
        CreativeSlimeTunerMenu menu = assertInstanceOf(CreativeSlimeTunerMenu.class, player.f_36096_);
        double[] values = new double[9];
        // Each stat's slot is its ordinal, so the array length of 9 must be at least
        // SlimeStat.values().length or this loop throws. Filling every slot from the slime's
        // current tuner values means the packet changes only HEALTH and ATTACK.
        for (SlimeStat stat : SlimeStat.values()) values[stat.ordinal()] = stat.tunerValue(slime);
        values[SlimeStat.HEALTH.ordinal()] = 40;
        values[SlimeStat.ATTACK.ordinal()] = 7;
        // The asserts right after this call rely on the packet being handled before sendToServer
        // returns.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.CreativeTuneSlime(menu.f_38840_, values, 30, 50, 12));
        // HEALTH 40 sets the maximum, while current health 30 and stat points 12 come from the
        // packet's trailing numbers; the 50 between them is not checked here.
        assertEquals(40, slime.m_21233_());
        assertEquals(7, SlimeStat.ATTACK.value(slime));
        assertEquals(30, slime.m_21223_());
        assertEquals(12, slime.getStatPoints());
    }

    @Test
    void scannerSendsTheWorkAreaToTheClientPreview(@TempDir Path dir) throws Exception {
        TestWorld world = TestWorld.start(dir, true);
        ServerPlayer player = world.player("Scanner", new BlockPos(0, 64, 0));
        TunnelSlime slime = place(player, ModItems.TUNNEL_SLIME.get(), new BlockPos(2, 64, 0), TunnelSlime.class);
        hold(player, ModItems.SLIME_SCANNER.get());
        player.m_36157_(slime, InteractionHand.MAIN_HAND);
        // WorkAreaPreview keeps what it last received in a private static field named "current",
        // read here by reflection. Renaming that field breaks this test at run time, not at
        // compile time.
        Field current = WorkAreaPreview.class.getDeclaredField("current");
        current.setAccessible(true);
        WorkAreaPacket shown = (WorkAreaPacket) current.get(null);
        assertNotNull(shown);
        assertEquals(slime.m_20148_(), shown.companion());
        // A freshly placed tunnel slime is expected to report a work area of exactly two shapes.
        assertEquals(2, shown.area().shapes().size());
    }

    @Test
    void enderSlimeBindingPinsAnAnchorWithinTheConfigLimitAndTheTeleporterTakesThePlayerThere(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir, true);
        // With the limit at one anchor, binding the first ender slime pins it and binding the
        // second is refused.
        SlimicConfig.ENDER_ANCHORS.set(1);
        // A floor at y 63 across 30..50 in x and z puts the player and both slimes, all at y 64,
        // on solid ground.
        world.fill(world.level, new BlockPos(30, 63, 30), new BlockPos(50, 63, 50), Blocks.f_50069_.m_49966_());
        ServerPlayer player = world.player("Ender", new BlockPos(40, 64, 44));
        EnderSlime slime = place(player, ModItems.ENDER_SLIME.get(), new BlockPos(40, 64, 40), EnderSlime.class);
        EnderSlime second = place(player, ModItems.ENDER_SLIME.get(), new BlockPos(44, 64, 40), EnderSlime.class);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_36157_(slime, InteractionHand.MAIN_HAND);
        player.m_36157_(second, InteractionHand.MAIN_HAND);
        assertTrue(slime.isPinned());
        assertFalse(second.isPinned());
        ChunkPos chunk = slime.m_146902_();
        // The pinned slime must hold a ticket, under the "slimic" id, for the chunk it stands in.
        assertTrue(ForgeChunkManager.hasTicket(world.level, "slimic", slime, chunk.f_45578_, chunk.f_45579_, true));
        // A ticket is forced by hand for the unpinned second slime at chunk 9, 9. The test expects
        // validateTickets to drop it while keeping the pinned slime's ticket.
        ForgeChunkManager.forceChunk(world.level, "slimic", second, 9, 9, true, true);
        ForgeChunkManager.validateTickets(world.level);
        assertTrue(ForgeChunkManager.hasTicket(world.level, "slimic", slime, chunk.f_45578_, chunk.f_45579_, true));
        assertFalse(ForgeChunkManager.hasTicket(world.level, "slimic", second, 9, 9, true));

        // The test expects the binding to have put a teleporter in the player's inventory;
        // orElseThrow fails the test if none is there.
        ItemStack teleporter = player.m_150109_().f_35974_.stream()
                .filter(stack -> stack.m_150930_(ModItems.SLIME_TELEPORTER.get())).findFirst().orElseThrow();
        // Moves the player to x 0.5, z 0.5, about 57 blocks from the slime at 40, 40, so arriving
        // beside it can only come from the teleporter.
        player.m_6021_(0.5, 64, 0.5);
        slime.setTunedVitals(slime.m_21223_(), slime.getMaxStamina(), slime.getStatPoints());
        player.m_21008_(InteractionHand.MAIN_HAND, teleporter);
        teleporter.m_41720_().m_7203_(world.level, player, InteractionHand.MAIN_HAND);
        // The failure message prints where the player actually ended up.
        assertTrue(player.m_20280_(slime) < 25, player.m_20182_().toString());
    }

    @Test
    void damagedCoreOnACommandPedestalRestoresATrainedCompanionOnlyOnce(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir, true);
        BlockPos pedestal = new BlockPos(0, 64, 0);
        world.level.m_7731_(pedestal, ModWorldBlocks.block("command_pedestal").m_49966_(), 3);
        ServerPlayer player = world.player("Restorer", new BlockPos(0, 64, 2));
        // One core with one random identity is copied into both rounds, so both attempts present
        // the same identity.
        ItemStack core = AncientSlimeCoreItem.fromRemains(AncientSlime.Role.GUARD, UUID.randomUUID(), 2);
        ItemStack restored = ItemStack.f_41583_;
        // Each round refills the hand with a fresh copy of the core and adds a seal and a second
        // item to the inventory. The only difference between the rounds is that the identity was
        // already redeemed in the first, so the second round must FAIL.
        for (int round = 0; round < 2; round++) {
            player.m_21008_(InteractionHand.MAIN_HAND, core.m_41777_());
            player.m_150109_().m_36054_(new ItemStack(ModItems.ANCIENT_COMMAND_SEAL.get()));
            player.m_150109_().m_36054_(new ItemStack(Items.f_42518_));
            assertEquals(round == 0 ? InteractionResult.CONSUME : InteractionResult.FAIL, useOn(player, pedestal));
            // The restored companion item is read from the main hand right after the successful
            // first round.
            if (round == 0) restored = player.m_21205_();
        }
        assertEquals("message.slimic.ancient_core_redeemed",
                player.receivedMessages.get(player.receivedMessages.size() - 1).getString());
        assertTrue(restored.m_150930_(ModItems.ROYAL_GUARD_SLIME.get()));
        CompoundTag data = restored.m_41783_().m_128469_("SlimeData");
        assertEquals(player.m_20148_(), data.m_128342_("Owner"));
        int levels = 0;
        // Sums the level stored under each stat's key in the restored item's SlimeStats tag; 20 is
        // the lowest total accepted as "trained".
        for (SlimeStat stat : SlimeStat.values()) levels += data.m_128469_("SlimeStats").m_128451_(stat.key());
        assertTrue(levels >= 20, "levels " + levels);
        // The failed second round leaves the copied core in the hand, so this also shows that
        // fromRemains yields a damaged core item.
        assertTrue(player.m_21205_().m_150930_(ModItems.DAMAGED_ANCIENT_SLIME_CORE.get()));
        // The redemption is recorded in the level's ForgottenOrders by the core's AncientIdentity,
        // which is what refused the second round.
        assertTrue(ForgottenOrders.get(world.level).isRedeemed(core.m_41783_().m_128342_("AncientIdentity")));
    }
}
