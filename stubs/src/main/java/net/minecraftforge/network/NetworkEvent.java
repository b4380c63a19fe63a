// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.network.NetworkEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent extends net.minecraftforge.eventbus.api.Event {
    /** What a message handler is given: the direction, the sending player (to the server), a work queue. */
    public static class Context {
        private final NetworkDirection direction;
        @Nullable
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The player who sent a message to the server; null for a message to the client. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work at once (everything here runs on one thread). */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            runnable.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
