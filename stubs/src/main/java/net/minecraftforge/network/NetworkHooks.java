// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.network.NetworkHooks. Written from the mod's calls; no part of the mod.
package net.minecraftforge.network;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Opens menus on the server side and keeps what the client would receive. */
public class NetworkHooks {
    private static final Map<ServerPlayer, Integer> CONTAINER_COUNTERS = new WeakHashMap<>();
    private static final Map<ServerPlayer, OpenedScreen> OPENED = new WeakHashMap<>();

    private NetworkHooks() {
    }

    /** What the client would be sent to open the screen: menu id, title and the extra data (unread). */
    public record OpenedScreen(int containerId, AbstractContainerMenu menu, Component title, FriendlyByteBuf extraData) {
    }

    /** No spawn packet is built here (nothing is sent over a network). */
    @Nullable
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return null;
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    /**
     * Closes the player's open menu, builds the new one through the provider's m_7208_ createMenu with the next
     * container id and makes it the player's f_36096_ containerMenu; the extra data is kept for the client side.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier,
            Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) return;
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        int id;
        synchronized (CONTAINER_COUNTERS) {
            id = CONTAINER_COUNTERS.getOrDefault(player, 0) % 100 + 1;
            CONTAINER_COUNTERS.put(player, id);
        }
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = containerSupplier.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        synchronized (OPENED) {
            OPENED.put(player, new OpenedScreen(id, menu, containerSupplier.m_5446_(), extraData));
        }
        player.f_36096_ = menu;
    }

    /** The last screen opened for the player through openScreen, or null. */
    @Nullable
    public static OpenedScreen getOpenedScreen(ServerPlayer player) {
        synchronized (OPENED) {
            return OPENED.get(player);
        }
    }
}
