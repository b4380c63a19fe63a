/*
 * Tests what a player does by hand to companions: taming a wild slime, placing companion items,
 * capturing and restoring a companion, care items, and the slime tuner menu. Every test builds its
 * own world through world(), which lays a stone floor around GROUND. Actions go through the entry
 * points a real player triggers: item use on a block top (useOn), entity interaction, menu buttons
 * and network packets. Results are then found by searching the level with around. place combines
 * item placement and lookup, and returns the new companion while keeping the player's held item.
 */
package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.LoggingSlime;
import io.github.tordetix.slimic.entity.NextGenerationTunnelSlime;
import io.github.tordetix.slimic.entity.SlimeStat;
import io.github.tordetix.slimic.entity.WarehouseSlime;
import io.github.tordetix.slimic.item.FriendlySlimeItem;
import io.github.tordetix.slimic.menu.SlimeMenu;
import io.github.tordetix.slimic.network.ModNetwork;
import io.github.tordetix.slimic.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J1 taming, J2 companion items, J3 capture and restore, J4 care, J5 slime tuner: the player's hands on companions. */
class CompanionsTest {
    @TempDir Path dir;

    /**
     * The floor layer; players stand one block above it, and companions placed on it appear one
     * block higher.
     */
    private static final BlockPos GROUND = new BlockPos(0, 63, 0);

    private TestWorld world() {
        TestWorld world = TestWorld.start(dir);
        // Offsets of -8 and 8 on x and z give a 17 by 17 floor centred on GROUND.
        world.fill(world.level, GROUND.m_7918_(-8, 0, -8), GROUND.m_7918_(8, 0, 8), Blocks.f_50069_.m_49966_());
        return world;
    }

    /** The item use a right-click on the top of a block makes. */
    static InteractionResult useOn(ServerPlayer player, BlockPos block) {
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        return held.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(block).m_82520_(0, 0.5, 0), Direction.UP, block, false)));
    }

    static <T extends net.minecraft.world.entity.Entity> List<T> around(TestWorld world, Class<T> type, BlockPos pos) {
        // The search box is the block grown by 4 on every side. Callers take index 0 and assume
        // the wanted entity is the only match of its type nearby.
        return world.level.m_6443_(type, new AABB(pos).m_82400_(4), e -> !e.m_213877_());
    }

    @Test
    void goldenAppleTamesOnlyASmallWildSlime() {
        // Two taming items in hand: the big slime (size 2) must be refused without using one, then
        // the size 1 slime named "Blob" is tamed. The wild entity is replaced by an owned, waiting
        // FriendlySlime that keeps the name, and the stack drops from 2 to 1.
        TestWorld world = world();
        ServerPlayer player = world.player("Tamer", GROUND.m_7494_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42436_, 2));
        Slime big = EntityType.f_20526_.m_20615_(world.level);
        big.m_7839_(2, true);
        big.m_6034_(2.5, 64, 0.5);
        world.level.m_7967_(big);
        player.m_36157_(big, InteractionHand.MAIN_HAND);
        assertFalse(big.m_213877_());

        Slime wild = EntityType.f_20526_.m_20615_(world.level);
        wild.m_7839_(1, true);
        wild.m_6034_(0.5, 64, 2.5);
        wild.m_6593_(Component.m_237113_("Blob"));
        world.level.m_7967_(wild);
        assertTrue(player.m_36157_(wild, InteractionHand.MAIN_HAND).m_19077_());
        assertTrue(wild.m_213877_());
        FriendlySlime companion = around(world, FriendlySlime.class, wild.m_20183_()).get(0);
        assertEquals(player.m_20148_(), companion.m_21805_());
        assertTrue(companion.m_21827_());
        assertEquals("Blob", companion.m_7770_().getString());
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void companionItemsSpawnOwnedWaitingWithTheirToolAndOneLiveCopy() {
        TestWorld world = world();
        ItemStack axe = new ItemStack(Items.f_42386_);
        ServerPlayer player = world.player("Logger", GROUND.m_7494_());
        ItemStack cube = new ItemStack(ModItems.LOGGING_SLIME.get());
        // The axe is written into the cube's InitialWorkTool tag; placing must hand that tool to
        // the new logger, return CONSUME and empty the cube stack.
        cube.m_41784_().m_128365_("InitialWorkTool", axe.m_41739_(new CompoundTag()));
        player.m_21008_(InteractionHand.MAIN_HAND, cube);
        assertEquals(InteractionResult.CONSUME, useOn(player, GROUND.m_7918_(0, 0, 3)));
        LoggingSlime logger = around(world, LoggingSlime.class, GROUND.m_7918_(0, 1, 3)).get(0);
        assertEquals(player.m_20148_(), logger.m_21805_());
        assertTrue(logger.m_21827_());
        assertTrue(logger.getTool().m_150930_(axe.m_41720_()));
        assertTrue(cube.m_41619_());

        // A stored copy of a companion that still lives cannot place a second body.
        ItemStack copy = FriendlySlimeItem.fromSlime(logger);
        player.m_21008_(InteractionHand.MAIN_HAND, copy);
        // FAIL must leave the copy's count at 1 and exactly one LoggingSlime in the level.
        assertEquals(InteractionResult.FAIL, useOn(player, GROUND.m_7918_(3, 0, 0)));
        assertEquals(1, copy.m_41613_());
        assertEquals(1, world.level.allEntities().stream().filter(e -> e instanceof LoggingSlime).count());

        // Used on water, a fresh companion item spawns its slime in the water.
        world.level.m_7731_(GROUND.m_7918_(-4, 0, -4), Blocks.f_49990_.m_49966_(), 3);
        player.m_6034_(-3.5, 64, -3.5);
        player.m_146926_(90.0F);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FRIENDLY_SLIME.get()));
        assertTrue(ModItems.FRIENDLY_SLIME.get().m_7203_(world.level, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        FriendlySlime swimmer = around(world, FriendlySlime.class, GROUND.m_7918_(-4, 0, -4)).stream()
                .filter(s -> s.m_6095_() != logger.m_6095_()).findFirst().orElseThrow();
        assertEquals(player.m_20148_(), swimmer.m_21805_());
    }

    @Test
    void sneakRightClickCapturesAndPlacingRestoresTheSameCompanion() {
        TestWorld world = world();
        ServerPlayer player = world.player("Keeper", GROUND.m_7494_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FRIENDLY_SLIME.get()));
        useOn(player, GROUND.m_7918_(2, 0, 0));
        FriendlySlime slime = around(world, FriendlySlime.class, GROUND.m_7918_(2, 1, 0)).get(0);
        // Name, dye and health are set to non-default values so the restored slime can be checked
        // for each of them.
        slime.rename(player, "Goo");
        slime.setDyeColorId(4);
        slime.m_21153_(9.0F);

        ServerPlayer stranger = world.player("Stranger", GROUND.m_7494_());
        stranger.m_20260_(true);
        // A sneaking stranger is refused and the slime stays; only the owner's sneak interaction
        // captures it and returns CONSUME.
        assertEquals(InteractionResult.FAIL, stranger.m_36157_(slime, InteractionHand.MAIN_HAND));
        assertFalse(slime.m_213877_());
        player.m_20260_(true);
        assertEquals(InteractionResult.CONSUME, player.m_36157_(slime, InteractionHand.MAIN_HAND));
        assertTrue(slime.m_213877_());
        ItemStack stored = player.m_150109_().f_35974_.stream()
                .filter(s -> s.m_150930_(ModItems.FRIENDLY_SLIME.get())).findFirst().orElseThrow();
        // The capture leaves a FriendlySlime item in the inventory with a SlimeData tag, which is
        // what the later placement restores from.
        assertTrue(stored.m_41783_().m_128441_("SlimeData"));

        player.m_20260_(false);
        player.m_21008_(InteractionHand.MAIN_HAND, stored);
        assertEquals(InteractionResult.CONSUME, useOn(player, GROUND.m_7918_(-2, 0, 0)));
        // Looked up by the old UUID, so the test proves the restored entity keeps its identity and
        // is not a new slime.
        FriendlySlime back = (FriendlySlime) world.level.m_8791_(slime.m_20148_());
        assertNotNull(back);
        assertEquals("Goo", back.m_7770_().getString());
        assertEquals(4, back.getDyeColorId());
        assertEquals(9.0F, back.m_21223_());
        assertEquals(player.m_20148_(), back.m_21805_());
        // Restoring uses up the stored stack, so one capture gives exactly one body.
        assertTrue(stored.m_41619_());
    }

    /** A fresh companion of the item placed by the player on the block's top. */
    static <T extends FriendlySlime> T place(TestWorld world, ServerPlayer player, Item item, Class<T> type, BlockPos block) {
        ItemStack held = player.m_21205_();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        assertEquals(InteractionResult.CONSUME, useOn(player, block));
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        return around(world, type, block.m_7494_()).get(0);
    }

    @Test
    void careHealsDyesWashesRenamesAndTurnsActivityIntoStats() {
        TestWorld world = world();
        ServerPlayer player = world.player("Carer", GROUND.m_7494_());
        FriendlySlime slime = place(world, player, ModItems.FRIENDLY_SLIME.get(), FriendlySlime.class, GROUND.m_7918_(2, 0, 0));

        // Defending itself is activity: 32 units (one per hit, 20 ticks apart) earn the first stat point.
        Slime attacker = EntityType.f_20526_.m_20615_(world.level);
        // The attacker is never added to the level; it only supplies the damage source and is
        // discarded after the hits.
        attacker.m_6034_(4.5, 64, 0.5);
        for (int hit = 0; hit < 32; hit++) {
            // 32 hits of 0.25 add up to 8.0 damage, which is reflected in the health assert below.
            slime.m_6469_(attacker.m_269291_().m_269333_(attacker), 0.25F);
            for (int tick = 0; tick < 20; tick++) world.level.m_8793_(() -> true);
        }
        attacker.m_146870_();
        assertEquals(1, slime.getStatPoints());
        assertEquals(8.0F, slime.m_21223_());

        // Two items in hand: one is used and health goes from 8.0 to 12.0, so each item restores
        // 4.0.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42518_, 2));
        player.m_36157_(slime, InteractionHand.MAIN_HAND);
        assertEquals(12.0F, slime.m_21223_());
        assertEquals(1, player.m_21205_().m_41613_());

        // The dye is found by its registry name and must set colour id 14. The following item
        // resets the id to -1 and is replaced in hand by another item.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("red_dye"))));
        player.m_36157_(slime, InteractionHand.MAIN_HAND);
        assertEquals(14, slime.getDyeColorId());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42447_));
        player.m_36157_(slime, InteractionHand.MAIN_HAND);
        assertEquals(-1, slime.getDyeColorId());
        assertTrue(player.m_21205_().m_150930_(Items.f_42446_));

        // Through the tuner: rename by packet, spend the point on stamina, which then recovers while resting.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SLIME_TUNER.get()));
        player.m_36157_(slime, InteractionHand.MAIN_HAND);
        SlimeMenu menu = (SlimeMenu) player.f_36096_;
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.RenameSlime(menu.f_38840_, "  Wobbly \u00a7c "));
        assertEquals("Wobbly c", slime.m_7770_().getString());
        // The button id is the stat's ordinal. The first press spends the single point, and the
        // second fails because none are left. Maximum stamina then reads 120.0.
        assertTrue(menu.m_6366_(player, SlimeStat.STAMINA.ordinal()));
        assertEquals(0, slime.getStatPoints());
        assertFalse(menu.m_6366_(player, SlimeStat.STAMINA.ordinal()));
        assertEquals(120.0F, slime.getMaxStamina());
        for (int tick = 0; tick < 20; tick++) world.level.m_8793_(() -> true);
        // The exact 102.4 after 20 resting ticks fixes the recovery rate; changing stamina
        // regeneration changes this value.
        assertEquals(102.4F, slime.getStamina(), 1.0E-4F);
    }

    @Test
    void slimeTunerMenuShowsStatsTakesOrdersEquipmentAndTunnelSize() {
        TestWorld world = world();
        ServerPlayer player = world.player("Tuner", GROUND.m_7494_());
        NextGenerationTunnelSlime tunnel = place(world, player, ModItems.NEXT_GENERATION_TUNNEL_SLIME.get(),
                NextGenerationTunnelSlime.class, GROUND.m_7918_(2, 0, 0));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SLIME_TUNER.get()));
        // Inventory slot 9 is the first slot of the main rows, so it shows up at the first of the
        // menu's last 36 slots.
        player.m_150109_().m_6836_(9, new ItemStack(Items.f_42385_));
        assertTrue(player.m_36157_(tunnel, InteractionHand.MAIN_HAND).m_19077_());
        SlimeMenu menu = (SlimeMenu) player.f_36096_;
        // Menu data read by stat ordinal; a fresh tunnel slime reports 160 for health and starts
        // in WAIT mode.
        assertEquals(160, menu.data(SlimeStat.HEALTH.ordinal()));
        assertEquals(SlimeMenu.WAIT, menu.data(SlimeMenu.MODE));

        // The mode buttons switch WORK then FOLLOW, and FOLLOW must also clear the slime's waiting
        // flag.
        assertTrue(menu.m_6366_(player, SlimeMenu.WORK));
        assertEquals(SlimeMenu.WORK, menu.data(SlimeMenu.MODE));
        assertTrue(menu.m_6366_(player, SlimeMenu.FOLLOW));
        assertEquals(SlimeMenu.FOLLOW, menu.data(SlimeMenu.MODE));
        assertFalse(tunnel.m_21827_());

        // The test depends on the menu listing the player's 36 inventory slots last.
        int inventoryStart = menu.f_38839_.size() - 36;
        // Moving that slot must return a non-empty stack and leave the item as tool 0 of the
        // tunnel slime.
        assertFalse(menu.m_7648_(player, inventoryStart).m_41619_());
        assertTrue(tunnel.getTool(0).m_150930_(Items.f_42385_));

        // A size of 5 must reach the slime, the POLICY data slot, and also put the mode back to
        // WAIT.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.TunnelSize(menu.f_38840_, 5));
        assertEquals(5, tunnel.getTunnelSize());
        assertEquals(5, menu.data(SlimeMenu.POLICY));
        assertEquals(SlimeMenu.WAIT, menu.data(SlimeMenu.MODE));

        // A warehouse's bag spans pages; sorting packs it and returns to the first page.
        WarehouseSlime warehouse = place(world, player, ModItems.WAREHOUSE_SLIME.get(), WarehouseSlime.class, GROUND.m_7918_(-3, 0, 0));
        // Stacks of 5 in slot 40 and 7 in slot 3 lie on different pages. After sorting, slot 0
        // must hold 5 + 7 = 12 and slot 40 must be empty.
        warehouse.getBag().setStackInSlot(40, new ItemStack(Items.f_42518_, 5));
        warehouse.getBag().setStackInSlot(3, new ItemStack(Items.f_42518_, 7));
        player.m_36157_(warehouse, InteractionHand.MAIN_HAND);
        SlimeMenu bag = (SlimeMenu) player.f_36096_;
        assertEquals(3, bag.bagPages());
        // On the first of the 3 pages, PREVIOUS_PAGE fails and NEXT_PAGE moves to page 1, so
        // sorting is seen to reset the page to 0.
        assertFalse(bag.m_6366_(player, SlimeMenu.PREVIOUS_PAGE));
        assertTrue(bag.m_6366_(player, SlimeMenu.NEXT_PAGE));
        assertEquals(1, bag.data(SlimeMenu.BAG_PAGE));
        assertTrue(bag.m_6366_(player, SlimeMenu.SORT_BAG));
        assertEquals(0, bag.data(SlimeMenu.BAG_PAGE));
        assertEquals(12, warehouse.getBag().getStackInSlot(0).m_41613_());
        assertTrue(warehouse.getBag().getStackInSlot(40).m_41619_());
    }
}
