/*
 * Routes a command page packet on the client to the menu it belongs to.
 */
package io.github.tordetix.slimic.client;

import io.github.tordetix.slimic.menu.CommandMenu;
import io.github.tordetix.slimic.network.CommandPackets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class CommandClient {
    private CommandClient() {}

    public static void receive(CommandPackets.Page packet) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // The packet is dropped unless a local player exists, has a CommandMenu open, and that
        // menu's id matches the packet. A page sent for a menu that has since been closed or
        // replaced is therefore ignored.
        if (player != null && player.f_36096_ instanceof CommandMenu menu && menu.f_38840_ == packet.menuId()) {
            menu.accept(packet);
        }
    }
}
