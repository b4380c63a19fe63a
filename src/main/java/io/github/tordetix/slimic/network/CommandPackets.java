/*
 * Carries the command roster screen's traffic: Page brings a server-built page of up to six rows
 * to the client, and Action carries a client's choice back to the server. In each record, encode
 * and decode must read and write the same fields in the same order, because the buffer holds no
 * field names or markers. Page handling is queued onto the main thread and reaches CommandClient
 * only on the client dist. Action handling is queued as well and runs only against the sender's
 * open CommandMenu when its f_38840_ matches menuId.
 */
package io.github.tordetix.slimic.network;

import io.github.tordetix.slimic.client.CommandClient;
import io.github.tordetix.slimic.menu.CommandMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class CommandPackets {
    private CommandPackets() {}

    /**
     * One roster entry; tag is bounded to 24 on both the write and the read side, and the three
     * flags travel as single booleans in declaration order.
     */
    public record Row(UUID id, Component name, Component detail, Component position, String tag, boolean shared,
            boolean enemy, boolean online) {}

    public record Page(
            int menuId, boolean players, int page, int pages, float stamina, float maximumStamina, int gathered,
            int requested, boolean primaryOwner, List<Row> rows) {
        /**
         * List.copyOf gives the page an unmodifiable snapshot and throws on null rows, so later
         * changes to the caller's list cannot alter a page already built.
         */
        public Page { rows = List.copyOf(rows); }
        public void encode(FriendlyByteBuf buffer) {
            buffer.m_130130_(menuId); buffer.writeBoolean(players); buffer.m_130130_(page); buffer.m_130130_(pages);
            buffer.writeFloat(stamina); buffer.writeFloat(maximumStamina); buffer.m_130130_(gathered);
            // The row count goes out as one byte, which decode reads unsigned and then caps at
            // six.
            buffer.m_130130_(requested); buffer.writeBoolean(primaryOwner); buffer.writeByte(rows.size());
            for (Row r : rows) {
                buffer.m_130077_(r.id); buffer.m_130083_(r.name); buffer.m_130083_(r.detail);
                buffer.m_130083_(r.position); buffer.m_130072_(r.tag, 24);
                buffer.writeBoolean(r.shared); buffer.writeBoolean(r.enemy); buffer.writeBoolean(r.online);
            }
        }
        public static Page decode(FriendlyByteBuf buffer) {
            int menu = buffer.m_130242_(); boolean players = buffer.readBoolean(); int page = buffer.m_130242_();
            int pages = buffer.m_130242_(); float energy = buffer.readFloat(); float maximum = buffer.readFloat();
            int gathered = buffer.m_130242_(); int requested = buffer.m_130242_(); boolean primary = buffer.readBoolean();
            int count = buffer.readUnsignedByte();
            // The cap is checked before any row is read, so a count of 7 fails at once rather than
            // consuming row data.
            if (count > 6) throw new IllegalArgumentException("Oversized roster page");
            ArrayList<Row> rows = new ArrayList<>();
            // Java evaluates constructor arguments left to right, so this argument order is the
            // read order and has to match the field order written in encode.
            for (int i = 0; i < count; i++) rows.add(new Row(buffer.m_130259_(), buffer.m_130238_(), buffer.m_130238_(),
                    buffer.m_130238_(), buffer.m_130136_(24), buffer.readBoolean(), buffer.readBoolean(),
                    buffer.readBoolean()));
            return new Page(menu, players, page, pages, energy, maximum, gathered, requested, primary, rows);
        }
        public static void handle(Page m, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            // The double supplier keeps CommandClient from being loaded on a dedicated server,
            // where this handler does nothing.
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CommandClient.receive(m)));
            context.setPacketHandled(true);
        }
    }

    /**
     * The action and page numbers are not interpreted here; they are passed unchanged to
     * CommandMenu.perform along with target and tag.
     */
    public record Action(int menuId, int action, int page, UUID target, String tag) {
        public void encode(FriendlyByteBuf buffer) { buffer.m_130130_(menuId); buffer.m_130130_(action); buffer.m_130130_(page); buffer.m_130077_(target); buffer.m_130072_(tag, 24); }
        public static Action decode(FriendlyByteBuf buffer) { return new Action(buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130259_(), buffer.m_130136_(24)); }
        public static void handle(Action m, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            // A packet whose menuId no longer matches the sender's open CommandMenu, for example
            // after the screen closed, is dropped silently.
            context.enqueueWork(() -> { ServerPlayer p = context.getSender(); if (p != null && p.f_36096_ instanceof CommandMenu c && c.f_38840_ == m.menuId) c.perform(p, m.action, m.page, m.target, m.tag); });
            context.setPacketHandled(true);
        }
    }
}
