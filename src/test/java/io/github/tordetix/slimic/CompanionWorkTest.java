package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.function.Consumer;

import io.github.tordetix.slimic.entity.AbundanceSlime;
import io.github.tordetix.slimic.entity.BagSlime;
import io.github.tordetix.slimic.entity.CleaningSlime;
import io.github.tordetix.slimic.entity.CombatSlime;
import io.github.tordetix.slimic.entity.FishingSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.GlowSlime;
import io.github.tordetix.slimic.entity.GuardianAngelSlime;
import io.github.tordetix.slimic.entity.HealingSlime;
import io.github.tordetix.slimic.entity.MeowSlime;
import io.github.tordetix.slimic.entity.MiningSlime;
import io.github.tordetix.slimic.entity.RoyalGuardSlime;
import io.github.tordetix.slimic.entity.SaddleSlime;
import io.github.tordetix.slimic.entity.SignalingSlime;
import io.github.tordetix.slimic.entity.SoggySlime;
import io.github.tordetix.slimic.network.ModNetwork;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J15 guarding and helping companions, J16 the small companions: each ticks where its goal would have taken it. */
class CompanionWorkTest {

    static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) level.m_8793_(() -> true);
    }

    static <T extends FriendlySlime> T companion(ServerLevel level, ServerPlayer owner, EntityType<T> type, double x, double y, double z) {
        T slime = type.m_20615_(level);
        slime.m_6034_(x, y, z);
        slime.m_21828_(owner);
        slime.setWaiting(false);
        level.m_7967_(slime);
        return slime;
    }

    static TestWorld ground(Path dir) {
        TestWorld world = TestWorld.start(dir);
        world.fill(world.level, new BlockPos(-8, 63, -8), new BlockPos(8, 63, 8), Blocks.f_50069_.m_49966_());
        return world;
    }

    static Slime wildSlime(ServerLevel level, double x, double z) {
        Slime wild = EntityType.f_20526_.m_20615_(level);
        wild.m_7839_(2, true);
        wild.m_6034_(x, 64, z);
        level.m_7967_(wild);
        return wild;
    }

    @Test
    void combatSlimeStrikesTheHostileInReach(@TempDir Path dir) {
        TestWorld world = ground(dir);
        ServerPlayer owner = world.player("owner", new BlockPos(-5, 64, -5));
        CombatSlime slime = companion(world.level, owner, ModEntities.COMBAT_SLIME.get(), 0.5, 64, 0.5);
        slime.setEquipment(0, new ItemStack(Items.f_42383_));
        slime.setWorking(true);
        Slime wild = wildSlime(world.level, 2.5, 0.5);
        tick(world.level, 40);
        assertFalse(wild.m_6084_());
    }

    @Test
    void royalGuardTakesAShareOfTheHitAimedAtItsOwner(@TempDir Path dir) {
        TestWorld world = ground(dir);
        ServerPlayer owner = world.player("owner", new BlockPos(0, 64, 0));
        RoyalGuardSlime guard = companion(world.level, owner, ModEntities.ROYAL_GUARD_SLIME.get(), 1.5, 64, 0.5);
        guard.setEquipment(0, new ItemStack(Items.f_42383_));
        guard.setEquipment(1, new ItemStack(Items.f_42740_));
        guard.setWorking(true);
        Slime wild = wildSlime(world.level, -2.5, 0.5);
        float guardBefore = guard.m_21223_();
        owner.m_6469_(world.level.m_269111_().m_269333_(wild), 10.0F);
        assertEquals(owner.m_21233_() - 6.5F, owner.m_21223_(), 0.01F);
        assertEquals(guardBefore - 3.5F, guard.m_21223_(), 0.01F);
    }

    @Test
    void guardianAngelSpendsATotemToKeepItsOwnerAlive(@TempDir Path dir) {
        TestWorld world = ground(dir);
        ServerPlayer owner = world.player("owner", new BlockPos(0, 64, 0));
        GuardianAngelSlime angel = companion(world.level, owner, ModEntities.GUARDIAN_ANGEL_SLIME.get(), 1.5, 65.8, 1.5);
        angel.setTotems(new ItemStack(Items.f_42747_, 2));
        Slime wild = wildSlime(world.level, -2.5, 0.5);
        owner.m_6469_(world.level.m_269111_().m_269333_(wild), 100.0F);
        assertTrue(owner.m_6084_());
        assertEquals(1.0F, owner.m_21223_());
        assertTrue(owner.m_21023_(MobEffects.f_19605_));
        assertEquals(1, angel.getTotems().m_41613_());
    }

    @Test
    void healerSpendsSlimeballsOnHurtCompanions(@TempDir Path dir) {
        TestWorld world = ground(dir);
        ServerPlayer owner = world.player("owner", new BlockPos(-5, 64, -5));
        HealingSlime healer = companion(world.level, owner, ModEntities.HEALING_SLIME.get(), 0.5, 64, 0.5);
        healer.getBag().insertItem(0, new ItemStack(Items.f_42518_, 3), false);
        healer.setWorking(true);
        FriendlySlime patient = companion(world.level, owner, ModEntities.FRIENDLY_SLIME.get(), 2.5, 64, 0.5);
        patient.m_21153_(6.0F);
        tick(world.level, 60);
        assertTrue(patient.m_21223_() >= 10.0F);
        assertTrue(healer.getBag().getStackInSlot(0).m_41613_() < 3);
    }

    @Test
    void abundanceSlimeBonemealsCropsWhenItHasNoSlimeballs(@TempDir Path dir) {
        TestWorld world = ground(dir);
        ServerPlayer owner = world.player("owner", new BlockPos(-5, 64, -5));
        BlockPos crop = new BlockPos(2, 64, 0);
        world.level.m_7731_(crop.m_7495_(), Blocks.f_50093_.m_49966_(), 3);
        world.level.m_7731_(crop, Blocks.f_50092_.m_49966_(), 3);
        AbundanceSlime slime = companion(world.level, owner, ModEntities.ABUNDANCE_SLIME.get(), 0.5, 64, 0.5);
        slime.setWorking(true);
        tick(world.level, 60);
        assertTrue(((CropBlock) Blocks.f_50092_).m_52305_(world.level.m_8055_(crop)) > 0);
        assertTrue(slime.getWorkStatus().requests(io.github.tordetix.slimic.entity.WorkStatus.Request.SLIMEBALL_SUPPLY));
    }

    @Test
    void cleanerPutsLooseItemsInItsBag(@TempDir Path dir) {
        TestWorld world = ground(dir);
        ServerPlayer owner = world.player("owner", new BlockPos(-5, 64, -5));
        CleaningSlime slime = companion(world.level, owner, ModEntities.CLEANING_SLIME.get(), 0.5, 64, 0.5);
        slime.setWorking(true);
        ItemEntity loose = new ItemEntity(world.level, 2.0, 64, 0.5, new ItemStack(Items.f_42594_, 5));
        world.level.m_7967_(loose);
        tick(world.level, 40);
        assertTrue(loose.m_213877_());
        assertEquals(5, slime.getBag().getStackInSlot(0).m_41613_());
    }

    @Test
    void fisherCastsAtTheWaterAndBagsWhatItemFishedEventHandsIt(@TempDir Path dir) {
        TestWorld world = ground(dir);
        ServerPlayer owner = world.player("owner", new BlockPos(-5, 64, -5));
        BlockPos water = new BlockPos(3, 63, 0);
        world.level.m_7731_(water, Blocks.f_49990_.m_49966_(), 3);
        FishingSlime slime = companion(world.level, owner, ModEntities.FISHING_SLIME.get(), 2.5, 64, 0.5);
        slime.setRod(new ItemStack(Items.f_42523_));
        slime.setWorking(true);
        int[] casts = {0};
        Consumer<ItemFishedEvent> catchCod = event -> { casts[0]++; event.getDrops().add(new ItemStack(Items.f_42526_)); };
        MinecraftForge.EVENT_BUS.addListener(catchCod);
        try {
            for (int i = 0; i < 1500 && casts[0] == 0; i++) tick(world.level, 1);
            tick(world.level, 1);
        } finally {
            MinecraftForge.EVENT_BUS.unregister(catchCod);
        }
        assertEquals(1, casts[0]);
        assertEquals(water, slime.getFishingWater());
        assertTrue(slime.getBag().getStackInSlot(0).m_150930_(Items.f_42526_));
        assertTrue(slime.getRod().m_41773_() > 0);
    }

    @Test
    void saddleBoostPacketSpeedsTheMountAndSpendsItsStamina(@TempDir Path dir) {
        TestWorld world = ground(dir);
        ServerPlayer owner = world.player("owner", new BlockPos(0, 64, 0));
        SaddleSlime mount = companion(world.level, owner, ModEntities.SADDLE_SLIME.get(), 1.5, 64, 0.5);
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42450_));
        owner.m_36157_(mount, InteractionHand.MAIN_HAND);
        assertTrue(mount.isSaddled());
        owner.m_36157_(mount, InteractionHand.MAIN_HAND);
        assertSame(mount, owner.m_20202_());
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.RideSlime(mount.m_19879_(), false, true));
        tick(world.level, 1);
        assertTrue(mount.isBoosting());
        assertEquals(mount.getMaxStamina() - 0.5F, mount.getStamina(), 0.01F);
    }

    @Test
    void creepersSetToAvoidAnActiveTamedMeowSlime(@TempDir Path dir) throws Exception {
        TestWorld world = ground(dir);
        ServerPlayer owner = world.player("owner", new BlockPos(-5, 64, -5));
        MeowSlime cat = companion(world.level, owner, ModEntities.MEOW_SLIME.get(), 0.5, 64, 0.5);
        Creeper creeper = EntityType.f_20558_.m_20615_(world.level);
        creeper.m_6034_(3.5, 64, 0.5);
        world.level.m_7967_(creeper);
        AvoidEntityGoal<?> flee = (AvoidEntityGoal<?>) creeper.f_21345_.m_148105_().stream().map(WrappedGoal::m_26015_)
                .filter(goal -> goal instanceof AvoidEntityGoal).findFirst().orElseThrow();
        Field avoided = AvoidEntityGoal.class.getDeclaredField("f_25016_");
        avoided.setAccessible(true);
        flee.m_8036_();
        assertSame(cat, avoided.get(flee));
        cat.setActive(false);
        flee.m_8036_();
        assertNull(avoided.get(flee));
    }

    @Test
    void glowSlimeLightsTheBlockAtItsEyesAndLetsItGo(@TempDir Path dir) {
        TestWorld world = ground(dir);
        ServerPlayer owner = world.player("owner", new BlockPos(-5, 64, -5));
        GlowSlime glow = companion(world.level, owner, ModEntities.GLOW_SLIME.get(), 0.5, 64, 0.5);
        tick(world.level, 2);
        BlockPos eyes = BlockPos.m_274561_(glow.m_20185_(), glow.m_20188_(), glow.m_20189_());
        assertEquals(ModBlocks.SLIME_LIGHT.get(), world.level.m_8055_(eyes).m_60734_());
        glow.setActive(false);
        tick(world.level, 2);
        assertTrue(world.level.m_8055_(eyes).m_60795_());
    }

    @Test
    void soggySlimeLeavesATrailWhereItStands(@TempDir Path dir) {
        TestWorld world = ground(dir);
        ServerPlayer owner = world.player("owner", new BlockPos(-5, 64, -5));
        SoggySlime soggy = companion(world.level, owner, ModEntities.SOGGY_SLIME.get(), 0.5, 64, 0.5);
        soggy.m_6853_(true);
        tick(world.level, 1);
        assertEquals(ModBlocks.SLIME_TRAIL.get(), world.level.m_8055_(new BlockPos(0, 64, 0)).m_60734_());
        assertEquals(soggy.getMaxStamina() - 1, soggy.getStamina(), 0.01F);
    }

    @Test
    void signalerLaunchesAFireworkWhenANearbyWorkerStaysBlocked(@TempDir Path dir) {
        TestWorld world = ground(dir);
        ServerPlayer owner = world.player("owner", new BlockPos(-5, 64, -5));
        SignalingSlime signal = companion(world.level, owner, ModEntities.SIGNALING_SLIME.get(), 0.5, 64, 0.5);
        signal.setDelayMinutes(1);
        signal.setMonitoring(true);
        MiningSlime miner = companion(world.level, owner, ModEntities.MINING_SLIME.get(), 2.5, 64, 0.5);
        miner.setWorking(true);
        boolean launched = false;
        for (int i = 0; i < 1300 && !launched; i++) {
            tick(world.level, 1);
            launched = world.level.allEntities().stream().anyMatch(e -> e instanceof FireworkRocketEntity rocket
                    && rocket.getPersistentData().m_128471_(SignalingSlime.SIGNAL_MARKER));
        }
        assertTrue(launched);
        assertTrue(miner.isWorkBlocked() && miner.getBlockedWorkTicks() >= 1200);
    }
}
