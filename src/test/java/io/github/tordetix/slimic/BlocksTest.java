package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import io.github.tordetix.slimic.block.AssemblyCoreBlockEntity;
import io.github.tordetix.slimic.block.SanctumRelayBlockEntity;
import io.github.tordetix.slimic.block.SlimeLightBlockEntity;
import io.github.tordetix.slimic.config.SlimicConfig;
import io.github.tordetix.slimic.entity.AimlessColony;
import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.entity.GlowSlime;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModWorldBlocks;
import io.github.tordetix.slimic.world.AssemblySites;
import io.github.tordetix.slimic.world.SanctumSites;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J23 assembly core and J24 sanctum relay, slime light, slime trail, slimic soil and plants. */
class BlocksTest {

    private static ServerPlayer player(TestWorld world, ServerLevel level, String name, BlockPos pos) {
        ServerPlayer player = new ServerPlayer(world.server, level,
            new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        world.server.m_6846_().addPlayer(player);
        return player;
    }

    /** The player uses the block at pos (right click); answers the key of the last message it got. */
    private static String use(ServerLevel level, Player player, BlockPos pos) {
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        return player.receivedMessages.isEmpty() ? null
            : player.receivedMessages.get(player.receivedMessages.size() - 1).getString();
    }

    /** Ticks the block entity at pos n times through the ticker its block hands the level. */
    @SuppressWarnings("unchecked")
    private static void tick(ServerLevel level, BlockPos pos, int n) {
        for (int i = 0; i < n; i++) {
            BlockState state = level.m_8055_(pos);
            BlockEntity entity = level.m_7702_(pos);
            if (entity == null) return;
            BlockEntityTicker<BlockEntity> ticker = (BlockEntityTicker<BlockEntity>) ((EntityBlock) state.m_60734_())
                .m_142354_(level, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) entity.m_58903_());
            if (ticker != null) ticker.m_155252_(level, pos, state, entity);
        }
    }

    private static int count(Player player, Item item) {
        return player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void assemblyCoreAwakensTheBossGivesRewardsAndAsksPaymentForARepeat(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir);
        ServerLevel level = world.slimic();
        BlockPos anchor = new BlockPos(0, 70, 0), core = anchor.m_7918_(0, 0, -15);
        level.m_7731_(core, ModBlocks.ASSEMBLY_CORE.get().m_49966_(), 3);
        ((AssemblyCoreBlockEntity) level.m_7702_(core)).bind(anchor);
        ServerPlayer player = player(world, level, "Ayla", core.m_7918_(0, 0, 2));

        assertEquals("message.slimic.assembly_awakening", use(level, player, core));
        AssemblySites.Site site = AssemblySites.get(level).register(level, anchor);
        assertEquals(AssemblySites.State.AWAKENING, site.state);
        tick(level, core, 41);
        assertEquals(AssemblySites.State.ACTIVE, site.state);
        AimlessColony boss = assertInstanceOf(AimlessColony.class, level.m_8791_(site.boss));

        // The player took part long enough; the boss falls to them.
        site.participants.computeIfAbsent(player.m_20148_(), id -> new AssemblySites.Participant()).ticks =
            SlimicConfig.ASSEMBLY_PARTICIPATION.get();
        boss.m_6469_(level.m_269111_().m_269075_(player), 100_000f);
        assertEquals(AssemblySites.State.DEFEATED, site.state);
        assertEquals("message.slimic.assembly_claim_delivered", use(level, player, core));
        assertEquals(1, count(player, ModItems.COLONY_HEART.get()));

        assertEquals("message.slimic.assembly_cooldown", use(level, player, core));
        level.setGameTime(site.lastClear + SlimicConfig.ASSEMBLY_COOLDOWN.get());
        assertEquals("message.slimic.assembly_cost", use(level, player, core));
        assertEquals(AssemblySites.State.DEFEATED, site.state);

        player.m_150109_().m_36054_(new ItemStack(Items.f_42518_, 10));
        player.m_150109_().m_36054_(new ItemStack(ModItems.OLD_COMMAND_FRAGMENT.get(), 2));
        assertEquals("message.slimic.assembly_awakening", use(level, player, core));
        assertEquals(2, count(player, Items.f_42518_));
        assertEquals(0, count(player, ModItems.OLD_COMMAND_FRAGMENT.get()));
        tick(level, core, 41);
        assertEquals(AssemblySites.State.ACTIVE, site.state);
        assertInstanceOf(AimlessColony.class, level.m_8791_(site.boss));
    }

    @Test
    void sanctumRelayWakesItsZoneForAPlayerInItAndGrantsTheSealOnlyOnceTheZoneIsCleared(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir);
        ServerLevel level = world.slimic();
        BlockPos anchor = new BlockPos(0, 70, 0), relay = anchor.m_7918_(6, 0, -16);
        level.m_7731_(relay, ModBlocks.SANCTUM_RELAY.get().m_49966_(), 3);
        ((SanctumRelayBlockEntity) level.m_7702_(relay)).bind(anchor, 0, SanctumSites.COURTYARD);
        ServerPlayer player = player(world, level, "Bren", relay.m_7918_(0, 0, 2));

        level.setGameTime(20);
        tick(level, relay, 1);
        SanctumSites.Site site = SanctumSites.get(level).register(level, anchor, 0);
        List<AncientSlime> guards = List.of(
            assertInstanceOf(AncientSlime.class, level.m_8791_(site.encounter(SanctumSites.COURTYARD, 0))),
            assertInstanceOf(AncientSlime.class, level.m_8791_(site.encounter(SanctumSites.COURTYARD, 1))));

        guards.get(0).m_6074_();
        assertEquals("message.slimic.sanctum_guarded", use(level, player, relay));
        assertEquals(0, count(player, ModItems.ROYAL_COURTYARD_SEAL.get()));
        guards.get(1).m_6074_();
        assertEquals("message.slimic.sanctum_reward_delivered", use(level, player, relay));
        assertEquals(1, count(player, ModItems.ROYAL_COURTYARD_SEAL.get()));
        assertEquals("message.slimic.sanctum_reward_unavailable", use(level, player, relay));
        assertEquals(1, count(player, ModItems.ROYAL_COURTYARD_SEAL.get()));
    }

    @Test
    void glowSlimeLightIsPlacedAndGoesOutWhenItsTimeRunsOut(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir);
        ServerLevel level = world.level;
        ServerPlayer owner = world.player("Cara", new BlockPos(2, 64, 0));
        GlowSlime slime = ModEntities.GLOW_SLIME.get().m_20615_(level);
        slime.m_21828_(owner);
        slime.m_6034_(0.5, 64, 0.5);
        assertTrue(level.m_7967_(slime));
        level.m_8793_(() -> true);
        level.m_8793_(() -> true);
        BlockPos light = BlockPos.m_274561_(slime.m_20185_(), slime.m_20188_(), slime.m_20189_());
        assertTrue(level.m_8055_(light).m_60713_(ModBlocks.SLIME_LIGHT.get()));
        assertInstanceOf(SlimeLightBlockEntity.class, level.m_7702_(light));

        tick(level, light, 9);
        assertTrue(level.m_8055_(light).m_60713_(ModBlocks.SLIME_LIGHT.get()));
        tick(level, light, 1);
        assertFalse(level.m_8055_(light).m_60713_(ModBlocks.SLIME_LIGHT.get()));
        assertNull(level.m_7702_(light));
    }

    @Test
    void slimeTrailBreaksWithoutSupport(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir);
        ServerLevel level = world.level;
        BlockPos floor = new BlockPos(0, 64, 0), trail = floor.m_7494_();
        BlockState state = ModBlocks.SLIME_TRAIL.get().m_49966_();
        assertFalse(state.m_60710_(level, trail));
        level.m_7731_(floor, Blocks.f_50069_.m_49966_(), 3);
        assertTrue(state.m_60710_(level, trail));
        level.m_7731_(trail, state, 3);
        level.m_7731_(floor, Blocks.f_50016_.m_49966_(), 3);
        assertTrue(level.m_8055_(trail).m_60713_(Blocks.f_50016_));
    }

    @Test
    void tillingSlimicSoilGivesFarmlandAndSlimicPlantsGrowOnIt(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir);
        ServerLevel level = world.level;
        ServerPlayer player = world.player("Dag", new BlockPos(0, 65, 2));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(new HoeItem(Tiers.IRON, -2, -1.0F, new Item.Properties())));
        BlockPos soil = new BlockPos(0, 64, 0);
        level.m_7731_(soil, ModWorldBlocks.block("slimic_soil").m_49966_(), 3);
        UseOnContext context = new UseOnContext(player, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.m_82512_(soil), Direction.UP, soil, false));
        assertTrue(level.m_8055_(soil).getToolModifiedState(context, ToolActions.HOE_TILL, false)
            .m_60713_(Blocks.f_50093_));

        BlockState bloom = ModWorldBlocks.block("glowing_bloom").m_49966_();
        assertTrue(bloom.m_60710_(level, soil.m_7494_()));
        level.m_7731_(soil.m_7494_(), bloom, 3);
        assertNull(level.m_8055_(soil).getToolModifiedState(context, ToolActions.HOE_TILL, false),
            "covered soil is not tilled");
        level.m_7731_(soil, Blocks.f_50069_.m_49966_(), 3);
        assertFalse(bloom.m_60710_(level, soil.m_7494_()));
    }
}
