/*
 * Reads jump and boost input on the client while the local player rides a SaddleSlime, and
 * forwards changes to the server. The nested Registration class listens on the mod bus to register
 * BOOST. tick listens on the game bus and acts only in the END phase of each client tick.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.tordetix.slimic.entity.SaddleSlime;
import io.github.tordetix.slimic.network.ModNetwork;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slimic", value = Dist.CLIENT)
public final class SaddleSlimeControls {
    public static final KeyMapping BOOST = new KeyMapping("key.slimic.boost",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, 341, "key.categories.slimic");

    @Mod.EventBusSubscriber(modid = "slimic", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Registration {
        @SubscribeEvent public static void register(RegisterKeyMappingsEvent event) { event.register(BOOST); }
    }

    private SaddleSlimeControls() {}

    @SubscribeEvent public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ == null || !(client.f_91074_.m_20202_() instanceof SaddleSlime mount)) return;
        // Both inputs read as false whenever f_91080_ is non-null, so opening a screen lets go of
        // them, and setRiderInput can report that as a change.
        boolean jump = client.f_91080_ == null && client.f_91066_.f_92089_.m_90857_();
        boolean boost = client.f_91080_ == null && BOOST.m_90857_();
        // Only sync to the server when the input changed
        if (mount.setRiderInput(client.f_91074_, jump, boost))
            ModNetwork.CHANNEL.sendToServer(new ModNetwork.RideSlime(mount.m_19879_(), jump, boost));
    }
}
