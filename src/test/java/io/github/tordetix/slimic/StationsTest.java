/*
 * Drives the bonding, synthesis and broken-slime blocks on a server world the way a player would.
 * Companions are placed from their items and captured back into stacks, station blocks are
 * right-clicked to open menus, stacks are shift-clicked in and menu buttons are pressed through
 * the client's game mode. Each test starts its own world and lays a floor at y 63 from -8 to 8 on
 * x and z. bind is shared by two tests: it sets up a bonding station, captures two transport
 * slimes and returns the bound colony item, which one test unbinds and the other places, kills and
 * recovers.
 */
package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import io.github.tordetix.slimic.block.RoyalSynthesisStationBlock;
import io.github.tordetix.slimic.entity.BoundTransportSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.TransportSlime;
import io.github.tordetix.slimic.event.SlimeSynthesisEvent;
import io.github.tordetix.slimic.menu.ColonyBondingMenu;
import io.github.tordetix.slimic.menu.RoyalSynthesisMenu;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J20 colony bonding station, J21 royal synthesis station, J22 broken slime. */
class StationsTest {
    /**
     * Every station is placed at this one position; open always clicks here, whatever block it is
     * given.
     */
    static final BlockPos STATION = new BlockPos(0, 64, 0);

    static TestWorld world(Path dir) {
        TestWorld world = TestWorld.start(dir);
        // The floor is one block below y 64, where every companion and station in these tests is
        // placed.
        world.fill(world.level, new BlockPos(-8, 63, -8), new BlockPos(8, 63, 8), Blocks.f_50069_.m_49966_());
        return world;
    }

    static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
    }

    /** Places a companion with its item on an empty spot, then captures it back (sneak right-click). */
    static ItemStack captured(ServerPlayer player, Item item, BlockPos pos) {
        player.m_150109_().f_35977_ = 8;
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        // Placing must answer CONSUME. The companion is then taken as the first FriendlySlime in
        // the one-block box at pos, so two placements need different spots.
        assertEquals(InteractionResult.CONSUME, item.m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(pos))));
        FriendlySlime slime = player.m_284548_().m_6443_(FriendlySlime.class, new AABB(pos), e -> true).get(0);
        // Sneaking is turned on only for this one interaction, which captures the slime, and then
        // turned off so that later clicks are plain.
        player.m_20260_(true);
        player.m_36157_(slime, InteractionHand.MAIN_HAND);
        player.m_20260_(false);
        // The stack is picked by the UUID under SlimeData that matches the entity's, so the right
        // one is found even when the inventory holds others of the same item.
        return player.m_150109_().f_35974_.stream().filter(s -> s.m_41782_()
                && slime.m_20148_().equals(s.m_41783_().m_128469_("SlimeData").m_128342_("UUID"))).findFirst().orElseThrow();
    }

    /** Right-clicks the station block and answers the menu it opened. */
    static AbstractContainerMenu open(ServerPlayer player, Block block) {
        // The block's use handler runs with the state found at STATION. The caller gets whatever
        // menu the player has afterward, which can be the one from before the click if nothing
        // opened.
        block.m_6227_(player.m_9236_().m_8055_(STATION), player.m_9236_(), STATION, player, InteractionHand.MAIN_HAND, hit(STATION));
        return player.f_36096_;
    }

    /** Shift-clicks the inventory slot holding stack into the station. */
    static void shiftClick(ServerPlayer player, ItemStack stack) {
        AbstractContainerMenu menu = player.f_36096_;
        // The slot must hold this very stack instance (compared with ==, not by content), and a
        // quick-move click is then sent; a stack that is in no slot fails the test.
        for (int i = 0; i < menu.f_38839_.size(); i++)
            if (menu.f_38839_.get(i).m_7993_() == stack) { menu.m_150399_(i, 0, ClickType.QUICK_MOVE, player); return; }
        throw new AssertionError("not in the menu: " + stack);
    }

    static void button(ServerPlayer player, int id) {
        // The button id goes through the client's game mode with a value from the player's current
        // menu, so the station menu must still be open.
        Minecraft.m_91087_().f_91072_.m_105208_(player.f_36096_.f_38840_, id);
    }

    /** Binds two captured transport slimes at a bonding station through its BIND button; answers the colony item. */
    static ItemStack bind(TestWorld world, ServerPlayer player) {
        // The station is placed first. The two slimes go three blocks to either side so that each
        // placement box holds only one of them.
        world.level.m_7731_(STATION, ModBlocks.COLONY_BONDING_STATION.get().m_49966_(), 3);
        ItemStack first = captured(player, ModItems.TRANSPORT_SLIME.get(), new BlockPos(3, 64, 3));
        ItemStack second = captured(player, ModItems.TRANSPORT_SLIME.get(), new BlockPos(-3, 64, 3));
        assertInstanceOf(ColonyBondingMenu.class, open(player, ModBlocks.COLONY_BONDING_STATION.get()));
        shiftClick(player, first);
        shiftClick(player, second);
        button(player, ColonyBondingMenu.BIND);
        // After BIND, no plain transport slime stack may be left in the inventory, because both
        // went into the colony.
        assertTrue(player.m_150109_().f_35974_.stream().noneMatch(s -> !s.m_41619_() && s.m_150930_(ModItems.TRANSPORT_SLIME.get())));
        return player.m_150109_().f_35974_.stream()
                .filter(s -> s.m_150930_(ModItems.BOUND_TRANSPORT_SLIME.get())).findFirst().orElseThrow();
    }

    @Test
    void bondingStationBindsTwoTransportSlimesAndUnbindsThemAgain(@TempDir Path dir) {
        TestWorld world = world(dir);
        ServerPlayer player = world.player("Bonder", new BlockPos(0, 64, 2));
        ItemStack colony = bind(world, player);
        // Members is read as a list of compound tags (type 10), and each member's UUID is
        // collected; two distinct UUIDs mean both slimes were bound.
        Set<UUID> members = colony.m_41783_().m_128469_("SlimeData").m_128469_("ColonyMembers").m_128437_("Members", 10)
                .stream().map(member -> ((CompoundTag) member).m_128342_("UUID")).collect(Collectors.toSet());
        assertEquals(2, members.size());

        shiftClick(player, colony);
        button(player, ColonyBondingMenu.UNBIND);
        // UNBIND must bring the members back as plain transport slimes. The UUIDs found within 6
        // blocks of the station, with bound ones left out, must equal the member set exactly.
        Set<UUID> freed = world.level.m_6443_(TransportSlime.class, new AABB(STATION).m_82400_(6),
                s -> !(s instanceof BoundTransportSlime)).stream().map(TransportSlime::m_20148_).collect(Collectors.toSet());
        assertEquals(members, freed);
        assertTrue(player.m_150109_().f_35974_.stream().noneMatch(s -> !s.m_41619_() && s.m_150930_(ModItems.BOUND_TRANSPORT_SLIME.get())));
    }

    @Test
    void recoverHandsBackABrokenColonyWhoseBlockWasLost(@TempDir Path dir) {
        TestWorld world = world(dir);
        ServerPlayer player = world.player("Keeper", new BlockPos(0, 64, 2));
        ItemStack colony = bind(world, player);
        player.m_6915_();
        BlockPos pos = new BlockPos(4, 64, -4);
        player.m_21008_(InteractionHand.MAIN_HAND, colony);
        // The colony item is placed at a new spot and must answer CONSUME before its entity is
        // looked up.
        assertEquals(InteractionResult.CONSUME, colony.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(pos))));
        BoundTransportSlime placed = world.level.m_6443_(BoundTransportSlime.class, new AABB(pos), e -> true).get(0);
        // Float.MAX_VALUE damage must leave a broken slime block where the colony stood. That
        // block is then removed, so RECOVER is the only way to get the colony back.
        placed.m_6469_(placed.m_269291_().m_269264_(), Float.MAX_VALUE);
        assertTrue(world.level.m_8055_(pos).m_60713_(ModBlocks.BROKEN_SLIME.get()));
        world.level.m_7471_(pos, false);

        open(player, ModBlocks.COLONY_BONDING_STATION.get());
        button(player, ColonyBondingMenu.RECOVER);
        ItemStack recovered = player.m_150109_().f_35974_.stream()
                .filter(s -> s.m_150930_(ModItems.BROKEN_SLIME.get())).findFirst().orElseThrow();
        // The recovered item stores the slime as an item stack under BlockEntityTag.Slime. Its
        // SlimeData UUID must be the killed colony's UUID.
        assertEquals(placed.m_20148_(), ItemStack.m_41712_(recovered.m_41783_().m_128469_("BlockEntityTag").m_128469_("Slime"))
                .m_41783_().m_128469_("SlimeData").m_128342_("UUID"));
    }

    @Test
    void aDyingCompanionIsPreservedAsABrokenSlimeThatASlimeballRevives(@TempDir Path dir) {
        TestWorld world = world(dir);
        ServerPlayer player = world.player("Healer", new BlockPos(0, 64, 2));
        BlockPos pos = new BlockPos(2, 64, 2);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FRIENDLY_SLIME.get()));
        ModItems.FRIENDLY_SLIME.get().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(pos)));
        FriendlySlime slime = world.level.m_6443_(FriendlySlime.class, new AABB(pos), e -> true).get(0);
        // After 1000 damage the companion must be removed, with a broken slime block left at its
        // spot.
        slime.m_6469_(slime.m_269291_().m_269264_(), 1000);
        assertTrue(slime.m_213877_());
        assertTrue(world.level.m_8055_(pos).m_60713_(ModBlocks.BROKEN_SLIME.get()));

        // The player holds two of one item. Using the broken block must leave exactly one in hand,
        // which the last assert checks.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42518_, 2));
        BlockState broken = world.level.m_8055_(pos);
        assertEquals(InteractionResult.CONSUME, broken.m_60734_().m_6227_(broken, world.level, pos, player, InteractionHand.MAIN_HAND, hit(pos)));
        // The block must be gone, and the revived slime is found by its old UUID and must be alive
        // and owned by the player.
        assertTrue(world.level.m_8055_(pos).m_60795_());
        FriendlySlime revived = (FriendlySlime) world.level.m_8791_(slime.m_20148_());
        assertNotNull(revived);
        assertTrue(revived.m_6084_());
        assertEquals(player.m_20148_(), revived.m_21805_());
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void synthesisStationBreedsANextGenerationSlimeUnlessCancelledOrRuined(@TempDir Path dir) {
        TestWorld world = world(dir);
        Block block = ModBlocks.ROYAL_SYNTHESIS_STATION.get();
        // RUINED is true at first, so clicking the station must leave the player's menu as it was
        // before the click.
        world.level.m_7731_(STATION, block.m_49966_().m_61124_(RoyalSynthesisStationBlock.RUINED, true), 3);
        ServerPlayer player = world.player("Breeder", new BlockPos(0, 64, 2));
        ItemStack normal = captured(player, ModItems.MINING_SLIME.get(), new BlockPos(3, 64, 3));
        ItemStack ancient = captured(player, ModItems.ANCIENT_MINING_SLIME.get(), new BlockPos(-3, 64, 3));
        // Four of one item and two old command fragments are added next to the two captured
        // parents; the loop below shift-clicks every non-empty stack into the station.
        player.m_150109_().m_36054_(new ItemStack(Items.f_42518_, 4));
        player.m_150109_().m_36054_(new ItemStack(ModItems.OLD_COMMAND_FRAGMENT.get(), 2));
        assertSame(player.f_36095_, open(player, block));

        world.level.m_7731_(STATION, block.m_49966_(), 3);
        assertInstanceOf(RoyalSynthesisMenu.class, open(player, block));
        // The loop runs over a copy, because each shift-click changes the inventory list.
        for (ItemStack stack : List.copyOf(player.m_150109_().f_35974_)) if (!stack.m_41619_()) shiftClick(player, stack);
        // The listener cancels the synthesis event during the first CONFIRM and is then removed,
        // so the second CONFIRM runs uncancelled.
        Consumer<SlimeSynthesisEvent> veto = event -> event.setCanceled(true);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, SlimeSynthesisEvent.class, veto);
        button(player, RoyalSynthesisMenu.CONFIRM);
        MinecraftForge.EVENT_BUS.unregister(veto);
        // A cancelled synthesis must give no next-generation child.
        assertFalse(player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(ModItems.NEXT_GENERATION_MINING_SLIME.get())));

        button(player, RoyalSynthesisMenu.CONFIRM);
        ItemStack child = player.m_150109_().f_35974_.stream()
                .filter(s -> s.m_150930_(ModItems.NEXT_GENERATION_MINING_SLIME.get())).findFirst().orElseThrow();
        // The child's SlimeData Owner must be the player, and the station container must end up
        // empty after a successful synthesis.
        assertEquals(player.m_20148_(), child.m_41783_().m_128469_("SlimeData").m_128342_("Owner"));
        assertTrue(((Container) world.level.m_7702_(STATION)).m_7983_());
    }
}
