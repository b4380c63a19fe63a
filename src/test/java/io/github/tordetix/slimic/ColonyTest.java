package io.github.tordetix.slimic;

import static io.github.tordetix.slimic.MiningTest.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import io.github.tordetix.slimic.entity.AimlessColony;
import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.entity.BoundCombatSlime;
import io.github.tordetix.slimic.entity.BoundTransportSlime;
import io.github.tordetix.slimic.entity.ColonyFragment;
import io.github.tordetix.slimic.entity.CommandSlime;
import io.github.tordetix.slimic.entity.CompanionRegistry;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.MiningSlime;
import io.github.tordetix.slimic.entity.TransportColonyBody;
import io.github.tordetix.slimic.item.AncientSlimeCoreItem;
import io.github.tordetix.slimic.menu.ColonyBondingMenu;
import io.github.tordetix.slimic.menu.CommandMenu;
import io.github.tordetix.slimic.network.CommandPackets;
import io.github.tordetix.slimic.network.ModNetwork;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModWorldBlocks;
import io.github.tordetix.slimic.registry.ModWorldgen;
import io.github.tordetix.slimic.world.AssemblySites;
import io.github.tordetix.slimic.world.ColonyBondingData;
import io.github.tordetix.slimic.world.ColonyCohesion;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J17 commander, J18 bound colonies, J19 hostiles. */
class ColonyTest {
    @TempDir Path dir;
    TestWorld world;
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void start() {
        world = StationsTest.world(dir);
        level = world.level;
        player = world.player("player", new BlockPos(0, 64, 2));
    }

    /** Binds two captured companions at the bonding station (BIND button) and places the colony item. */
    <T extends FriendlySlime> T colony(Item member, Item bound, Class<T> type) {
        level.m_7731_(StationsTest.STATION, ModBlocks.COLONY_BONDING_STATION.get().m_49966_(), 3);
        ItemStack first = StationsTest.captured(player, member, new BlockPos(3, 64, 3));
        ItemStack second = StationsTest.captured(player, member, new BlockPos(-3, 64, 3));
        StationsTest.open(player, ModBlocks.COLONY_BONDING_STATION.get());
        StationsTest.shiftClick(player, first);
        StationsTest.shiftClick(player, second);
        StationsTest.button(player, ColonyBondingMenu.BIND);
        player.m_6915_();
        ItemStack colony = player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(bound)).findFirst().orElseThrow();
        BlockPos pos = new BlockPos(4, 64, -4);
        player.m_21008_(InteractionHand.MAIN_HAND, colony);
        colony.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, StationsTest.hit(pos)));
        return level.m_6443_(type, new AABB(pos), e -> true).get(0);
    }

    @Test
    void commanderTagsACompanionFromItsRosterAndGathersTheTag() {
        CommandSlime command = CompanionWorkTest.companion(level, player, ModEntities.COMMAND_SLIME.get(), 0.5, 0.5);
        MiningSlime miner = CompanionWorkTest.companion(level, player, ModEntities.MINING_SLIME.get(), 40.5, 0.5);
        world.fill(level, new BlockPos(38, 63, -2), new BlockPos(42, 63, 2), MiningTest.STONE);
        tick(level, 1);
        player.m_36157_(command, InteractionHand.MAIN_HAND);
        CommandMenu menu = assertInstanceOf(CommandMenu.class, player.f_36096_);
        SimpleChannel channel = ModNetwork.CHANNEL;
        channel.sendToServer(new CommandPackets.Action(menu.f_38840_, CommandMenu.SET_TAG, 0, miner.m_20148_(), "Crew"));
        CommandPackets.Page page = (CommandPackets.Page) channel.getSentMessages().get(channel.getSentMessages().size() - 1).message();
        CommandPackets.Row row = page.rows().stream().filter(r -> r.id().equals(miner.m_20148_())).findFirst().orElseThrow();
        assertEquals("crew", row.tag());

        tick(level, 2);
        channel.sendToServer(new CommandPackets.Action(menu.f_38840_, CommandMenu.GATHER, 0, player.m_20148_(), "crew"));
        assertTrue(command.isGathering());
        tick(level, 3);
        assertEquals(1, command.gathered());
        assertTrue(miner.m_20280_(command) < 100, miner.toString());
    }

    /** The chunk a commander keeps loaded for a companion that is away is let go when the commander itself unloads. */
    @Test
    void commanderLetsGoOfTheChunkItKeepsForAnAbsentCompanionWhenItUnloads() {
        CommandSlime command = CompanionWorkTest.companion(level, player, ModEntities.COMMAND_SLIME.get(), 0.5, 0.5);
        MiningSlime miner = CompanionWorkTest.companion(level, player, ModEntities.MINING_SLIME.get(), 40.5, 0.5);
        tick(level, 1);
        assertTrue(CompanionRegistry.get(level.m_7654_()).setTag(player.m_20148_(), miner.m_20148_(), "crew"));
        miner.m_142467_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        assertTrue(command.gather(player, "crew"));
        tick(level, 1);
        assertTrue(ForgeChunkManager.hasTicket(level, "slimic", command, 2, 0, true));
        command.m_142467_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        assertFalse(ForgeChunkManager.hasTicket(level, "slimic", command, 2, 0, true));
    }

    @Test
    void bondedTransportGrowsASecondBodyAndKeepsBothMembersBags() {
        BoundTransportSlime placed = colony(ModItems.TRANSPORT_SLIME.get(), ModItems.BOUND_TRANSPORT_SLIME.get(), BoundTransportSlime.class);
        tick(level, 2);
        TransportColonyBody body = placed.getLinkedBody();
        assertNotNull(body);
        assertSame(placed, body.getColony());
        assertEquals(2, placed.members().records().size());
        List<Integer> spans = placed.members().spans();
        assertEquals(spans.get(0) + spans.get(1), placed.getBag().getSlots());
        placed.getBag().insertItem(placed.getBag().getSlots() - 1, new ItemStack(Items.f_42594_, 7), false);
        assertEquals(7, placed.members().bags().get(1).getStackInSlot(spans.get(1) - 1).m_41613_());
    }

    @Test
    void boundCombatColonyArmsItsTrainingMember() {
        BoundCombatSlime placed = colony(ModItems.COMBAT_SLIME.get(), ModItems.BOUND_COMBAT_SLIME.get(), BoundCombatSlime.class);
        placed.setEquipment(0, new ItemStack(Items.f_42383_));
        assertTrue(placed.members().trainingMember().m_21205_().m_150930_(Items.f_42383_));
        assertTrue(placed.m_21205_().m_150930_(Items.f_42383_));
        assertEquals(placed.members().records().stream().mapToDouble(m -> m.m_21233_()).sum(), placed.m_21233_(), 0.01);
    }

    /** J20: RECOVER gives the owner back a bound colony that left the level with its chunk and was not there again. */
    @Test
    void recoverGivesBackABoundColonyThatLeftTheLevelAsItLeft() {
        BoundTransportSlime placed = colony(ModItems.TRANSPORT_SLIME.get(), ModItems.BOUND_TRANSPORT_SLIME.get(), BoundTransportSlime.class);
        placed.getBag().insertItem(0, new ItemStack(Items.f_42594_, 7), false);
        placed.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        StationsTest.open(player, ModBlocks.COLONY_BONDING_STATION.get());
        StationsTest.button(player, ColonyBondingMenu.RECOVER);
        ItemStack back = player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(ModItems.BOUND_TRANSPORT_SLIME.get())).findFirst().orElseThrow();
        BlockPos pos = new BlockPos(-4, 64, -4);
        player.m_21008_(InteractionHand.MAIN_HAND, back);
        back.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, StationsTest.hit(pos)));
        BoundTransportSlime returned = level.m_6443_(BoundTransportSlime.class, new AABB(pos), e -> true).get(0);
        assertEquals(placed.m_20148_(), returned.m_20148_());
        assertEquals(7, returned.getBag().getStackInSlot(0).m_41613_());
    }

    /** A save that fails while an interrupted unbind is taken back keeps the colony's recovery copy. */
    @Test
    void aFailedSaveWhileAnUnbindIsTakenBackKeepsTheColonysRecoveryCopy() throws IOException {
        BoundTransportSlime placed = colony(ModItems.TRANSPORT_SLIME.get(), ModItems.BOUND_TRANSPORT_SLIME.get(), BoundTransportSlime.class);
        placed.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        ColonyBondingData ledger = ColonyBondingData.get(level);
        CompoundTag release = new CompoundTag();
        release.m_128359_("Dimension", level.m_46472_().m_135782_().toString());
        release.m_128365_("Station", NbtUtils.m_129224_(StationsTest.STATION));
        assertTrue(ledger.reserveUnbind(level, ledger.binding(placed.m_20148_()), release));
        Path file = world.server.m_129843_(LevelResource.f_78182_).resolve("data").resolve(ColonyBondingData.NAME + ".dat");
        Files.delete(file);
        Files.createDirectories(file.resolve("in-the-way"));
        ledger.recoverInterrupted(world.server);
        assertTrue(ledger.recovery().containsKey(placed.m_20148_()));
    }

    @Test
    void anAncientSlimeDropsItsCoreOnlyWhenAPlayerKillsIt() {
        for (boolean byPlayer : new boolean[] { true, false }) {
            level.allEntities().stream().filter(e -> e instanceof ItemEntity).forEach(Entity::m_146870_);
            AncientSlime ancient = ModEntities.ANCIENT_GUARD_SLIME.get().m_20615_(level);
            ancient.m_6034_(2.5, 64, 0.5);
            level.m_7967_(ancient);
            ancient.m_6469_(byPlayer ? level.m_269111_().m_269075_(player) : level.m_269111_().m_269264_(), 10000);
            assertFalse(ancient.m_6084_());
            List<ItemStack> drops = level.allEntities().stream().filter(e -> e instanceof ItemEntity)
                    .map(e -> ((ItemEntity) e).m_32055_()).toList();
            assertEquals(byPlayer, drops.stream().anyMatch(s -> s.m_41720_() instanceof AncientSlimeCoreItem));
            assertEquals(byPlayer, drops.stream().anyMatch(s -> s.m_150930_(ModItems.ANCIENT_COMMAND_SEAL.get())));
        }
    }

    @Test
    void aForgottenMinerDigsTheSlimicStoneFaceOfItsGeneratedMine() {
        ServerLevel slimic = world.slimic();
        world.fill(slimic, new BlockPos(0, 40, 0), new BlockPos(15, 64, 15), ModWorldBlocks.block("slimic_stone").m_49966_());
        assertTrue(WorldTest.place(ModWorldgen.COLLAPSED_MINE.get(), slimic, new BlockPos(8, 65, 8)));
        AncientSlime miner = slimic.m_6443_(AncientSlime.class, new AABB(0, 40, 0, 16, 65, 16),
                e -> e.m_6095_() == ModEntities.FORGOTTEN_MINING_SLIME.get()).get(0);
        // the quarry's face lies five blocks east of the miner; it stands two short of it, where its work walks it
        BlockPos face = miner.m_20183_().m_5484_(Direction.EAST, 5);
        miner.m_6034_(face.m_123341_() - 1.5, face.m_123342_(), face.m_123343_() + 0.5);
        for (int i = 0; i < 400 && !slimic.m_8055_(face).m_60795_(); i++) tick(slimic, 1);
        assertTrue(slimic.m_8055_(face).m_60795_(), "the miner digs the slimic stone of its face");
    }

    @Test
    void aimlessColonySplitsWithinItsCohesionAndItsDefeatIsRecorded() {
        AimlessColony boss = ModEntities.AIMLESS_COLONY.get().m_20615_(level);
        boss.m_6034_(0.5, 64, 0.5);
        level.m_7967_(boss);
        for (int i = 0; i < 200 && boss.pattern() != AimlessColony.Pattern.SPLIT; i++) tick(level, 1);
        AssemblySites.Site site = boss.site();
        assertEquals(AssemblySites.State.ACTIVE, site.state);
        tick(level, AimlessColony.Pattern.SPLIT.warning + 1);
        List<ColonyFragment> fragments = level.m_6443_(ColonyFragment.class, new AABB(boss.m_20183_()).m_82400_(8), f -> f.belongsTo(boss));
        assertEquals(2, fragments.size());
        assertEquals(ColonyCohesion.TOTAL - 2 * ColonyCohesion.FRAGMENT, site.cohesion.free());

        fragments.get(0).m_6469_(level.m_269111_().m_269075_(player), 1000);
        tick(level, 1);
        assertEquals(ColonyCohesion.FRAGMENT, site.cohesion.lost());
        assertEquals(ColonyCohesion.TOTAL - ColonyCohesion.FRAGMENT, boss.cohesion());

        boss.m_6469_(level.m_269111_().m_269075_(player), 100000);
        assertEquals(AssemblySites.State.DEFEATED, AssemblySites.get(level).find(site.id).state);
        assertTrue(fragments.get(1).m_213877_());
    }
}
