// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.network.PacketDistributor. Written from the mod's calls; no part of the mod.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/** Who a message goes to. */
public class PacketDistributor<T> {
    /** To one player's client. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(
            s -> List.of(s.get()), NetworkDirection.PLAY_TO_CLIENT);
    /** To the server. */
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(
            s -> List.of(), NetworkDirection.PLAY_TO_SERVER);

    private final Function<Supplier<T>, List<ServerPlayer>> players;
    private final NetworkDirection direction;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> players, NetworkDirection direction) {
        this.players = players;
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(players.apply(input), direction);
    }

    /**
     * Unlike Forge, whose target sends packets itself, this one only records recipients and
     * direction.
     */
    public static class PacketTarget {
        private final List<ServerPlayer> players;
        private final NetworkDirection direction;

        public PacketTarget(List<ServerPlayer> players, NetworkDirection direction) {
            this.players = players;
            this.direction = direction;
        }

        /** The players whose clients receive the message (empty for the server). */
        public List<ServerPlayer> getPlayers() {
            return players;
        }

        public NetworkDirection getDirection() {
            return direction;
        }
    }
}
