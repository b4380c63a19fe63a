/*
 * Checks each message on the ModNetwork channel end to end. One player owns a tunnel, a command
 * and a saddle slime on a small stone floor, and a LocalPlayer sharing its UUID serves the client
 * side. steps maps a supplier, which prepares game state and builds a message, to a Check run on
 * the copy the channel delivered; steps run in insertion order and rely on state left by earlier
 * ones, such as the open menu and menus[0]. For each message the handler registered for its class
 * gives the direction; the test sends it that way and asserts it was handled, re-encodes to the
 * same bytes and had its effect.
 */
package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.mojang.authlib.GameProfile;
import io.github.tordetix.slimic.client.WorkAreaPreview;
import io.github.tordetix.slimic.entity.CommandSlime;
import io.github.tordetix.slimic.entity.CompanionRegistry;
import io.github.tordetix.slimic.entity.NextGenerationTunnelSlime;
import io.github.tordetix.slimic.entity.SaddleSlime;
import io.github.tordetix.slimic.entity.SlimeStat;
import io.github.tordetix.slimic.entity.SlimeWorkArea;
import io.github.tordetix.slimic.menu.CommandMenu;
import io.github.tordetix.slimic.network.CommandPackets;
import io.github.tordetix.slimic.network.ModNetwork;
import io.github.tordetix.slimic.network.WorkAreaPacket;
import io.github.tordetix.slimic.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J30: every message of slimic:main encodes, decodes and reaches its handler on the side it is meant for. */
class NetworkTest {

    /** What a message's handler must have done; given the decoded copy the handler received. */
    private interface Check {
        /**
         * Declares Exception so a check can use reflection without wrapping.
         */
        void verify(Object received) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static byte[] encode(SimpleChannel.MessageHandler<?> handler, Object message) {
        // Encodes into a fresh buffer, so the original and the delivered copy are compared by
        // their bytes rather than by equals.
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        ((SimpleChannel.MessageHandler<Object>) handler).encoder().accept(message, buffer);
        return buffer.toByteArray();
    }

    @Test
    void everyMessageRoundTripsToItsHandler(@TempDir Path dir) throws Exception {
        TestWorld world = TestWorld.start(dir, true);
        BlockPos ground = new BlockPos(0, 63, 0);
        // A 13 by 13 stone floor at y 63 around the origin gives the placed slimes ground.
        world.fill(world.level, ground.m_7918_(-6, 0, -6), ground.m_7918_(6, 0, 6), Blocks.f_50069_.m_49966_());
        ServerPlayer player = world.player("Wire", ground.m_7494_());
        player.m_150110_().f_35937_ = true;
        NextGenerationTunnelSlime tunnel = CompanionsTest.place(world, player, ModItems.NEXT_GENERATION_TUNNEL_SLIME.get(),
                NextGenerationTunnelSlime.class, ground.m_7918_(2, 0, 0));
        CommandSlime command = CompanionsTest.place(world, player, ModItems.COMMAND_SLIME.get(), CommandSlime.class, ground.m_7918_(-2, 0, 0));
        SaddleSlime saddle = CompanionsTest.place(world, player, ModItems.SADDLE_SLIME.get(), SaddleSlime.class, ground.m_7918_(0, 0, 3));
        // Client-side player with the server player's UUID and name, set as the client player only
        // from the command-page step on.
        LocalPlayer local = new LocalPlayer(new ClientLevel(), new GameProfile(player.m_20148_(), "Wire"));
        // menus[0] holds the server's command menu and menus[1] the client copy; an array lets the
        // lambdas assign them.
        CommandMenu[] menus = new CommandMenu[2];

        // Each message, built once its side is ready, and what its handler must have done.
        Map<Supplier<Object>, Check> steps = new LinkedHashMap<>();
        // Opens the tunnel slime's menu with the tuner; RenameSlime and the next step's TunnelSize
        // name that open menu by f_38840_, so they depend on this order.
        steps.put(() -> {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SLIME_TUNER.get()));
            player.m_36157_(tunnel, InteractionHand.MAIN_HAND);
            return new ModNetwork.RenameSlime(player.f_36096_.f_38840_, "Digger");
        }, received -> assertEquals("Digger", tunnel.m_7770_().getString()));
        steps.put(() -> new ModNetwork.TunnelSize(player.f_36096_.f_38840_, 4), received -> assertEquals(4, tunnel.getTunnelSize()));
        // The creative tuner reopens the menu; values is indexed by SlimeStat ordinal and
        // prefilled with each stat's current tunerValue, so only HEALTH changes, to 40, and the
        // check expects 40, 30 and 7 read back.
        steps.put(() -> {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CREATIVE_SLIME_TUNER.get()));
            player.m_36157_(tunnel, InteractionHand.MAIN_HAND);
            double[] values = new double[9];
            for (SlimeStat stat : SlimeStat.values()) values[stat.ordinal()] = stat.tunerValue(tunnel);
            values[SlimeStat.HEALTH.ordinal()] = 40;
            return new ModNetwork.CreativeTuneSlime(player.f_36096_.f_38840_, values, 30.0F, 50.0F, 7L);
        }, received -> assertEquals(List.of(40.0F, 30.0F, 7L), List.of(tunnel.m_21233_(), tunnel.m_21223_(), tunnel.getStatPoints())));
        // An empty hand opens the command slime's menu, kept as menus[0]; SET_TAG targets the
        // tunnel slime by UUID and the check reads the tag from CompanionRegistry.
        steps.put(() -> {
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            player.m_36157_(command, InteractionHand.MAIN_HAND);
            menus[0] = (CommandMenu) player.f_36096_;
            return new CommandPackets.Action(menus[0].f_38840_, CommandMenu.SET_TAG, 0, tunnel.m_20148_(), "diggers");
        }, received -> assertEquals("diggers", CompanionRegistry.get(world.server).find(tunnel.m_20148_()).tag()));
        // Sets the client player, then builds the client menu from the container id and extra data
        // NetworkHooks recorded for the player's open screen; copy gives the client menu its own
        // buffer to read, and createPage then yields a message for the client.
        steps.put(() -> {
            Minecraft.m_91087_().f_91074_ = local;
            NetworkHooks.OpenedScreen opened = NetworkHooks.getOpenedScreen(player);
            local.f_36096_ = menus[1] = new CommandMenu(opened.containerId(), local.m_150109_(), opened.extraData().copy());
            return menus[0].createPage(player);
        }, received -> assertEquals("diggers", menus[1].snapshot().rows().stream()
                .filter(row -> row.id().equals(tunnel.m_20148_())).findFirst().orElseThrow().tag()));
        // The check reads the private static field current of WorkAreaPreview by reflection and
        // expects the very instance the handler received.
        steps.put(() -> new WorkAreaPacket(world.level.m_46472_().m_135782_(), tunnel.m_19879_(), tunnel.m_20148_(),
                new SlimeWorkArea(true, List.of(new SlimeWorkArea.Shape(new AABB(0, 60, 0, 4, 64, 4), false, false)))), received -> {
            Field current = WorkAreaPreview.class.getDeclaredField("current");
            current.setAccessible(true);
            assertSame(received, current.get(null));
        });
        // setEquipment fills slot 0 and the player must mount successfully; the check ticks the
        // level once before asking whether the saddle slime is boosting.
        steps.put(() -> {
            saddle.setEquipment(0, new ItemStack(Items.f_42450_));
            assertTrue(saddle.mount(player));
            return new ModNetwork.RideSlime(saddle.m_19879_(), false, true);
        }, received -> {
            world.level.m_8793_(() -> true);
            assertTrue(saddle.isBoosting());
        });

        SimpleChannel channel = ModNetwork.CHANNEL;
        // One step per registered message, so a message added to the channel without a step fails
        // here.
        assertEquals(channel.getMessages().size(), steps.size());
        try {
            for (Map.Entry<Supplier<Object>, Check> step : steps.entrySet()) {
                Object message = step.getKey().get();
                // Handlers are matched by exact message class; orElseThrow fails when none is
                // registered for it.
                SimpleChannel.MessageHandler<?> handler = channel.getMessages().values().stream()
                        .filter(h -> h.messageType() == message.getClass()).findFirst().orElseThrow();
                // Cleared before each send so get(0) below is this message.
                channel.clearSentMessages();
                // The handler's direction decides the route: to the server, or to this player
                // through PacketDistributor.PLAYER; a handler with no direction throws.
                if (handler.networkDirection().orElseThrow() == NetworkDirection.PLAY_TO_SERVER) channel.sendToServer(message);
                else channel.send(PacketDistributor.PLAYER.with(() -> player), message);
                SimpleChannel.SentMessage sent = channel.getSentMessages().get(0);
                assertSame(message.getClass(), sent.messageType());
                assertTrue(sent.handled());
                // The delivered copy must encode to the same bytes as the original; the class name
                // is the failure message.
                assertArrayEquals(encode(handler, message), encode(handler, sent.message()), message.getClass().getName());
                step.getValue().verify(sent.message());
            }
        } finally {
            // Clears the client player set by the command-page step, even when an assertion fails.
            Minecraft.m_91087_().f_91074_ = null;
        }
    }
}
