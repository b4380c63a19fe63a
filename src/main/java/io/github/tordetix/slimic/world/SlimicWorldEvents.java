/*
 * Turns a right-click with one specific item into a Slimic portal activation on the server,
 * consuming the click when the portal opens.
 */
package io.github.tordetix.slimic.world;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slimic")
public final class SlimicWorldEvents {
    private SlimicWorldEvents() {}

    /**
     * Lowest priority runs this after other handlers, so any denials they set are already in place
     * for the checks below.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void activate(PlayerInteractEvent.RightClickBlock event) {
        // Bails unless the player is a server player, holds the item, neither use is denied, and
        // activation succeeds at the block next to the clicked face.
        if (!(event.getEntity() instanceof ServerPlayer player) ||
                !event.getItemStack().m_150930_(Items.f_42518_) ||
                event.getUseItem() == Event.Result.DENY ||
                event.getUseBlock() == Event.Result.DENY ||
                !SlimicPortalTravel.activate(player, event.getHand(), event.getPos().m_121945_(event.getFace()))) return;
        // Swings the hand, then cancels with CONSUME so the normal item and block use does not
        // also run.
        player.m_21011_(event.getHand(), true);
        event.setCancellationResult(InteractionResult.CONSUME);
        event.setCanceled(true);
    }
}
