/*
 * Opens the slime configuration menu for a player holding the tuner. open uses the same permission
 * and 64.0 range gates as the scanner, but without the same-level check. On the server it opens a
 * SlimeMenu titled with the slime's name. SlimeMenu.writeOpeningData fills the extra buffer sent
 * to the client, which the client side needs to build the matching menu.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.menu.SlimeMenu;

import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkHooks;

public final class SlimeTunerItem extends Item {
    public SlimeTunerItem(Properties properties) {
        super(properties);
    }

    public static boolean isHolding(Player player) {
        return player.m_21205_().m_41720_() instanceof SlimeTunerItem
                || player.m_21206_().m_41720_() instanceof SlimeTunerItem;
    }

    public static InteractionResult open(Player player, FriendlySlime slime) {
        if (!isHolding(player)
                || player.m_5833_()
                || !slime.m_6084_()
                || !slime.canManage(player)
                || !slime.isWithinManagementRange(player, 64.0D)) {
            return InteractionResult.FAIL;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            // The lambda captures this slime, so every menu built by this provider is bound to it;
            // the container id and inventory come from the screen opening.
            NetworkHooks.openScreen(
                    serverPlayer,
                    new SimpleMenuProvider(
                            (containerId, inventory, ignored) -> new SlimeMenu(containerId, inventory, slime),
                            slime.m_5446_()
                    ),
                    (Consumer<FriendlyByteBuf>) buffer -> SlimeMenu.writeOpeningData(buffer, slime)
            );
        }
        return InteractionResult.m_19078_(player.m_9236_().f_46443_);
    }
}
