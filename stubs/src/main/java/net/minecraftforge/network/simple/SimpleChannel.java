// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.network.simple.SimpleChannel. Written from the mod's calls; no part of the mod.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * An in-process message channel. A message is encoded (discriminator byte + encoder) into a FriendlyByteBuf,
 * decoded into a fresh message and handed to its handler on the receiving side at once. The client side is the one
 * in this process: it belongs to the server player set with {@link #setClientPlayer}; messages to the server come
 * from that player, messages to clients are handled only when that player is among the targets. Every message sent
 * is recorded.
 */
public class SimpleChannel {
    private static volatile ServerPlayer clientPlayer;

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, MessageHandler<?>> byIndex = new TreeMap<>();
    private final List<SentMessage> sent = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAcceptedVersions,
            Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    /** A registered message kind. */
    public record MessageHandler<M>(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
            Optional<NetworkDirection> networkDirection) {
    }

    /** A message sent on this channel: the decoded copy that was handed over, and whether a handler ran. */
    public record SentMessage(ResourceLocation channel, int index, Class<?> messageType, NetworkDirection direction,
            List<ServerPlayer> targets, Object message, boolean handled) {
    }

    /** Sets the server player whose client runs in this process (null: no client connected). */
    public static void setClientPlayer(@Nullable ServerPlayer player) {
        clientPlayer = player;
    }

    @Nullable
    public static ServerPlayer getClientPlayer() {
        return clientPlayer;
    }

    public synchronized <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
            Optional<NetworkDirection> networkDirection) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Invalid discriminator " + index);
        if (byIndex.containsKey(index)) {
            throw new IllegalArgumentException("Duplicate discriminator " + index + " on channel " + name);
        }
        if (handler(messageType) != null) {
            throw new IllegalArgumentException("Duplicate message " + messageType.getName() + " on channel " + name);
        }
        byIndex.put(index, new MessageHandler<>(index, messageType, encoder, decoder, messageConsumer,
                networkDirection));
    }

    /** Sends from the client to the server. */
    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, List.of(), clientPlayer, true);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        ServerPlayer client = clientPlayer;
        boolean toClient = client != null && target.getPlayers().contains(client);
        deliver(message, target.getDirection(), target.getPlayers(), null, toClient);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, List<ServerPlayer> targets,
            @Nullable ServerPlayer sender, boolean handle) {
        MessageHandler<M> out = (MessageHandler<M>) handler(message.getClass());
        if (out == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        if (out.networkDirection().isPresent() && out.networkDirection().get() != direction) {
            throw new IllegalStateException("Message " + message.getClass().getName() + " may not be sent "
                    + direction + " on channel " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.writeByte(out.index() & 0xff);
        out.encoder().accept(message, buffer);

        int discriminator = buffer.readUnsignedByte();
        MessageHandler<Object> in = (MessageHandler<Object>) byIndex.get(discriminator);
        Object decoded = in.decoder().apply(buffer);
        synchronized (this) {
            sent.add(new SentMessage(name, discriminator, in.messageType(), direction, List.copyOf(targets), decoded,
                    handle));
        }
        if (handle) {
            NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
            in.messageConsumer().accept(decoded, () -> context);
        }
    }

    @Nullable
    private synchronized MessageHandler<?> handler(Class<?> type) {
        for (MessageHandler<?> h : byIndex.values()) {
            if (h.messageType() == type) return h;
        }
        return null;
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    /** Whether a remote side with this protocol version is accepted (as a client or as a server). */
    public boolean accepts(String remoteVersion, boolean remoteIsClient) {
        return remoteIsClient ? clientAcceptedVersions.test(remoteVersion) : serverAcceptedVersions.test(remoteVersion);
    }

    /** The registered messages by discriminator. */
    public synchronized Map<Integer, MessageHandler<?>> getMessages() {
        return Collections.unmodifiableMap(new TreeMap<>(byIndex));
    }

    /** The messages sent so far, in order. */
    public synchronized List<SentMessage> getSentMessages() {
        return List.copyOf(sent);
    }

    public synchronized void clearSentMessages() {
        sent.clear();
    }
}
