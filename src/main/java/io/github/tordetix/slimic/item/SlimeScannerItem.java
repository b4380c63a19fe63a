/*
 * Lets a player holding the scanner view a friendly slime's work area. preview rejects the request
 * unless every check passes. On the server it builds a SlimeWorkArea from the slime and sends it
 * in a WorkAreaPacket to that one player, along with the slime's dimension and identifiers. It
 * then shows a status message whose wording depends on whether the area has shapes and whether it
 * is planned. The tooltip adds two fixed gray lines.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.SlimeWorkArea;
import io.github.tordetix.slimic.network.ModNetwork;
import io.github.tordetix.slimic.network.WorkAreaPacket;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

public final class SlimeScannerItem extends Item {
    public SlimeScannerItem(Properties properties) {
        super(properties);
    }

    /**
     * True when either of the two player stacks checked here holds any SlimeScannerItem; preview
     * uses this as its first gate.
     */
    public static boolean isHolding(Player player) {
        return player.m_21205_().m_41720_() instanceof SlimeScannerItem
                || player.m_21206_().m_41720_() instanceof SlimeScannerItem;
    }

    public static InteractionResult preview(Player player, FriendlySlime slime) {
        // The first failed condition returns FAIL, so nothing is sent. The slime must share the
        // player's level, and the 64.0 range is checked by the slime's own
        // isWithinManagementRange.
        if (!isHolding(player)
                || player.m_5833_()
                || !slime.m_6084_()
                || slime.m_9236_() != player.m_9236_()
                || !slime.canManage(player)
                || !slime.isWithinManagementRange(player, 64.0D)) {
            return InteractionResult.FAIL;
        }
        // Only a ServerPlayer gets the packet and message; other player objects skip straight to
        // the result.
        if (player instanceof ServerPlayer serverPlayer) {
            SlimeWorkArea area = SlimeWorkArea.of(slime);
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new WorkAreaPacket(slime.m_9236_().m_46472_().m_135782_(), slime.m_19879_(), slime.m_20148_(), area)
            );
            // An area with no shapes picks the no_work_area key, otherwise work_area. The planned
            // flag then chooses the planned or current sub-message, so an empty planned area gives
            // no_work_area with the planned wording.
            player.m_5661_(Component.m_237110_(
                    area.shapes().isEmpty() ? "message.slimic.no_work_area" : "message.slimic.work_area",
                    slime.m_5446_(),
                    Component.m_237115_(area.planned() ? "message.slimic.work_area.planned" : "message.slimic.work_area.current")
            ), true);
        }
        return InteractionResult.m_19078_(player.m_9236_().f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> components, TooltipFlag flag) {
        components.add(Component.m_237115_("item.slimic.slime_scanner.tooltip").m_130940_(ChatFormatting.GRAY));
        components.add(Component.m_237115_("item.slimic.slime_scanner.detail").m_130940_(ChatFormatting.GRAY));
    }
}
