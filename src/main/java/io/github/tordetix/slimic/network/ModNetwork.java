/*
 * Creates the mod's one network channel and registers seven message types on it, each with a fixed
 * numeric id and a single allowed direction. Client and server accept each other only when their
 * protocol strings are equal, so any change to a wire format here or in CommandPackets or
 * WorkAreaPacket goes with a new PROTOCOL_VERSION. The four records declared here are server-bound
 * and share one pattern: decode on the network thread, queue work for the main thread, look up the
 * sender, and act only when the sender's current menu or vehicle matches the id in the message.
 */
package io.github.tordetix.slimic.network;

import io.github.tordetix.slimic.entity.SaddleSlime;
import io.github.tordetix.slimic.menu.CreativeSlimeTunerMenu;
import io.github.tordetix.slimic.menu.SlimeMenu;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Used both as the value sent to peers and, through equals, as the acceptance test on either
     * side, so a mismatch of even one character refuses the connection.
     */
    private static final String PROTOCOL_VERSION = "27";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("slimic", "main"), () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    private ModNetwork() {}

    public static void register() {
        // Ids are given out of source order; what matters is that each id maps to the same class
        // on both ends and that no two messages share one.
        CHANNEL.registerMessage(2, RideSlime.class, ModNetwork.RideSlime::encode,
                ModNetwork.RideSlime::decode, ModNetwork.RideSlime::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(0, RenameSlime.class, ModNetwork.RenameSlime::encode,
                ModNetwork.RenameSlime::decode, ModNetwork.RenameSlime::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, CreativeTuneSlime.class, ModNetwork.CreativeTuneSlime::encode,
                ModNetwork.CreativeTuneSlime::decode, ModNetwork.CreativeTuneSlime::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(3, CommandPackets.Action.class, CommandPackets.Action::encode,
                CommandPackets.Action::decode, CommandPackets.Action::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Page and WorkAreaPacket are the only client-bound messages; every other registration
        // here is PLAY_TO_SERVER.
        CHANNEL.registerMessage(4, CommandPackets.Page.class, CommandPackets.Page::encode,
                CommandPackets.Page::decode, CommandPackets.Page::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(5, WorkAreaPacket.class, WorkAreaPacket::encode,
                WorkAreaPacket::decode, WorkAreaPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(6, TunnelSize.class, TunnelSize::encode,
                TunnelSize::decode, TunnelSize::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    /**
     * Sets the tunnel size through the sender's open SlimeMenu; size is passed on exactly as
     * received, with no range check in this handler.
     */
    public record TunnelSize(int menuId, int size) {
        private void encode(FriendlyByteBuf buffer) {
            buffer.m_130130_(menuId);
            buffer.m_130130_(size);
        }

        private static TunnelSize decode(FriendlyByteBuf buffer) {
            return new TunnelSize(buffer.m_130242_(), buffer.m_130242_());
        }

        private static void handle(TunnelSize message, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                // The menu id check makes a packet sent for an earlier or already closed menu do
                // nothing instead of changing whatever menu is now open.
                if (player != null && player.f_36096_ instanceof SlimeMenu menu
                        && menu.f_38840_ == message.menuId) {
                    menu.setTunnelSize(player, message.size);
                }
            });
            context.setPacketHandled(true);
        }
    }

    /**
     * Rider controls for a SaddleSlime: the entity id plus two flags, written and read in the
     * order up then boost.
     */
    public record RideSlime(int entityId, boolean up, boolean boost) {
        private void encode(FriendlyByteBuf buffer) {
            buffer.m_130130_(entityId);
            buffer.writeBoolean(up);
            buffer.writeBoolean(boost);
        }

        private static RideSlime decode(FriendlyByteBuf buffer) {
            return new RideSlime(buffer.m_130242_(), buffer.readBoolean(), buffer.readBoolean());
        }

        private static void handle(RideSlime message, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                // The slime must be the sender's own current vehicle from m_20202_, and its
                // m_19879_ must equal entityId, so a player cannot steer a slime they are not
                // riding.
                if (player != null && player.m_20202_() instanceof SaddleSlime slime
                        && slime.m_19879_() == message.entityId) {
                    slime.setRiderInput(player, message.up, message.boost);
                }
            });
            context.setPacketHandled(true);
        }
    }

    /**
     * The values array is treated as exactly nine doubles; encode reads indices 0 to 8, so a
     * shorter array throws while sending and extra entries are not sent.
     */
    public record CreativeTuneSlime(int menuId, double[] values, float health, float stamina, long points) {
        private void encode(FriendlyByteBuf buffer) {
            buffer.m_130130_(menuId);
            for (int i = 0; i < 9; i++) buffer.writeDouble(values[i]);
            buffer.writeFloat(health);
            buffer.writeFloat(stamina);
            buffer.m_130103_(points);
        }

        private static CreativeTuneSlime decode(FriendlyByteBuf buffer) {
            int id = buffer.m_130242_();
            // Decode always rebuilds a nine-element array, so apply never receives another length
            // from this path.
            double[] values = new double[9];
            for (int i = 0; i < 9; i++) values[i] = buffer.readDouble();
            // The two floats are read as health then stamina, matching the write order, and points
            // is read last.
            return new CreativeTuneSlime(id, values, buffer.readFloat(),
                    buffer.readFloat(), buffer.m_130258_());
        }

        private static void handle(CreativeTuneSlime message, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null && player.f_36096_ instanceof CreativeSlimeTunerMenu menu
                        && menu.f_38840_ == message.menuId) {
                    menu.apply(player, message.values, message.health, message.stamina, message.points);
                }
            });
            context.setPacketHandled(true);
        }
    }
    /**
     * The name is limited to 128 at both ends; the read side rejects a longer string rather than
     * truncating it.
     */
    public record RenameSlime(int menuId, String name) {
        private void encode(FriendlyByteBuf buffer) {
            buffer.m_130130_(menuId);
            buffer.m_130072_(name, 128);
        }

        private static RenameSlime decode(FriendlyByteBuf buffer) {
            return new RenameSlime(buffer.m_130242_(), buffer.m_130136_(128));
        }

        private static void handle(RenameSlime message, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                // As with the other menu packets, the rename applies only to the sender's open
                // SlimeMenu with a matching id.
                if (player != null && player.f_36096_ instanceof SlimeMenu menu && menu.f_38840_ == message.menuId) {
                    menu.rename(player, message.name);
                }
            });
            context.setPacketHandled(true);
        }
    }
}
