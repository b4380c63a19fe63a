package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import com.mojang.authlib.GameProfile;
import io.github.tordetix.slimic.client.*;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.menu.CommandMenu;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J32 screens: opened on their menus as the client does, a button pressed, the server handling what it sends. */
class ScreensTest {
    private TestWorld world;
    private ServerPlayer player;
    /**
     * Client copies of the server entities are added here under the server's ids, so screens that
     * look up an entity by id find it.
     */
    private final ClientLevel clientLevel = new ClientLevel();

    @Test
    void eachScreenBuildsItsWidgetsAndItsButtonReachesTheServer(@TempDir Path dir) {
        world = TestWorld.start(dir, true);
        player = world.player("Steve", new BlockPos(0, 64, 0));
        // The profile reuses the server player's UUID, so client and server name the same player.
        LocalPlayer local = new LocalPlayer(clientLevel, new GameProfile(player.m_20148_(), "Steve"));
        // The local player and level must be set before any screen opens; openedOnClient builds
        // menus on this player.
        Minecraft.m_91087_().f_91074_ = local;
        Minecraft.m_91087_().f_91073_ = clientLevel;

        // Slime Tuner on a (waiting) companion: SlimeScreen, "follow" makes it follow
        FriendlySlime slime = slime(ModEntities.FRIENDLY_SLIME.get(), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SLIME_TUNER.get()));
        Screen screen = interact(slime);
        assertInstanceOf(SlimeScreen.class, screen);
        // A new companion starts out waiting; pressing "follow" clears this.
        assertTrue(slime.m_21827_());
        assertTrue(press(screen, "screen.slimic.follow"));
        assertFalse(slime.m_21827_());

        // empty hand on a Command Slime: CommandScreen, "players" brings back the players page
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // x = -2 keeps it apart from the first slime at x = 2.
        screen = interact(slime(ModEntities.COMMAND_SLIME.get(), -2));
        assertInstanceOf(CommandScreen.class, screen);
        assertTrue(press(screen, "screen.slimic.roster.players"));
        // This is read from the client's menu, so the server's answer to the press must have
        // reached it.
        assertTrue(((CommandMenu) Minecraft.m_91087_().f_91074_.f_36096_).snapshot().players());

        // two stored transport slimes in a Colony Bonding Station: "bind" hands back their bound colony
        BlockPos bonding = new BlockPos(3, 64, 0);
        Container inputs = station(bonding, ModBlocks.COLONY_BONDING_STATION.get());
        for (int slot = 0; slot < 2; slot++) {
            // Each slime spawns at its own x and is captured, then its item goes from the player's
            // inventory into input slot 0 or 1.
            slime(ModEntities.TRANSPORT_SLIME.get(), 1 + slot).capture(player);
            inputs.m_6836_(slot, take(ModItems.TRANSPORT_SLIME.get()));
        }
        screen = use(bonding);
        assertInstanceOf(ColonyBondingScreen.class, screen);
        assertTrue(press(screen, "screen.slimic.bonding.bind"));
        assertFalse(take(ModItems.BOUND_TRANSPORT_SLIME.get()).m_41619_());

        // an empty Royal Synthesis Station: "confirm" is refused by the server for the missing parents
        BlockPos synthesis = new BlockPos(-3, 64, 0);
        station(synthesis, ModBlocks.ROYAL_SYNTHESIS_STATION.get());
        screen = use(synthesis);
        assertInstanceOf(RoyalSynthesisScreen.class, screen);
        // The button is inactive, so press answers false, yet the click still goes out. The
        // refusal arrives as a chat message, compared here by its key.
        assertFalse(press(screen, "screen.slimic.synthesis.confirm"));
        List<Component> messages = player.receivedMessages;
        assertEquals("synthesis.slimic.missing_parents", messages.get(messages.size() - 1).getString());

        // Creative Slime Tuner: the fields load the slime's values; "apply" sets the points typed in
        player.m_150110_().f_35937_ = true;
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CREATIVE_SLIME_TUNER.get()));
        screen = interact(slime);
        assertInstanceOf(CreativeSlimeTunerScreen.class, screen);
        List<EditBox> fields = screen.renderables().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
        // Field order is relied on: index 11 holds the stat points.
        assertEquals(12, fields.size());
        assertEquals(String.valueOf(slime.getStatPoints()), fields.get(11).m_94155_());
        fields.get(11).m_94144_("42");
        assertTrue(press(screen, "screen.slimic.apply"));
        assertEquals(42L, slime.getStatPoints());
    }

    /** An owned companion of the type near the player, also known to the client under the same id. */
    private <T extends Entity> T slime(EntityType<T> type, int x) {
        T entity = type.m_20615_(world.level);
        entity.m_6034_(x + 0.5, 64, 2.5);
        ((FriendlySlime) entity).m_21828_(player);
        world.level.m_7967_(entity);
        Entity copy = type.m_20615_(clientLevel);
        // The client copy takes the server entity's id.
        copy.m_20234_(entity.m_19879_());
        clientLevel.m_7967_(copy);
        return entity;
    }

    private Container station(BlockPos pos, Block block) {
        // Flag 3 updates neighbours and sends the change to clients. The block entity must be a
        // Container, or the cast below throws.
        world.level.m_7731_(pos, block.m_49966_(), 3);
        return (Container) world.level.m_7702_(pos);
    }

    /** Takes the first stack of the item out of the player's inventory. */
    private ItemStack take(Item item) {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            if (player.m_150109_().m_8020_(slot).m_150930_(item)) return player.m_150109_().m_8016_(slot);
        }
        // Nothing found gives the empty stack, never null.
        return ItemStack.f_41583_;
    }

    private Screen interact(Entity entity) {
        player.m_36157_(entity, InteractionHand.MAIN_HAND);
        return openedOnClient();
    }

    private Screen use(BlockPos pos) {
        world.level.m_8055_(pos).m_60664_(world.level, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        return openedOnClient();
    }

    /** The client's part of an open-screen packet: its menu from the extra data, synced data slots, the screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Screen openedOnClient() {
        NetworkHooks.OpenedScreen opened = NetworkHooks.getOpenedScreen(player);
        // The recorded menu must be the one the server player has open now, or the screen would be
        // built for a stale menu.
        assertTrue(opened.menu() == player.f_36096_);
        MenuType type = opened.menu().m_6772_();
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        // Mirrors the open-screen packet: a fresh client menu from the extra data, then the data
        // slots copied in index order.
        AbstractContainerMenu menu = type.create(opened.containerId(), local.m_150109_(), opened.extraData());
        int[] data = opened.menu().dataSlotValues();
        for (int slot = 0; slot < data.length; slot++) menu.m_7511_(slot, data[slot]);
        Screen screen = MenuScreens.open(type, menu, local.m_150109_(), opened.title());
        screen.m_86600_();
        return screen;
    }

    /** Presses the button with the key; answers whether the screen had it active. */
    private static boolean press(Screen screen, String key) {
        Button button = screen.renderables().stream().filter(Button.class::isInstance).map(Button.class::cast)
                .filter(b -> b.m_6035_().getString().equals(key)).findFirst().orElseThrow();
        // Read before clicking, because the click may change the flags. An inactive button is
        // still clicked, so the server's refusal path runs. A missing key throws.
        boolean active = button.f_93623_ && button.f_93624_;
        button.m_5691_();
        return active;
    }
}
