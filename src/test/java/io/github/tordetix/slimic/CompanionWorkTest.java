/*
 * Runs each kind of companion slime for a short stretch of server ticks in a small test world and
 * checks what its work leaves behind. start builds a fresh world and an owner player for every
 * test. companion creates an owned, non-waiting slime of any FriendlySlime subtype and adds it to
 * the level. wildSlime adds an unowned slime that serves as a target or as a damage source. Tests
 * that need time pass use the tick helper from MiningTest; damage, interaction and goal checks
 * call the entities directly and assert at once. Loops that wait for an event are bounded by a
 * tick count, so a broken behaviour fails instead of hanging.
 */
package io.github.tordetix.slimic;

import static io.github.tordetix.slimic.MiningTest.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.function.Consumer;

import io.github.tordetix.slimic.entity.AbundanceSlime;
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
import io.github.tordetix.slimic.entity.WorkStatus;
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
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J15 guarding and helping companions, J16 the small companions: each ticks where its goal would have taken it. */
class CompanionWorkTest {
    /**
     * JUnit gives each test its own temporary directory, so worlds saved there do not leak state
     * between tests.
     */
    @TempDir Path dir;
    ServerLevel level;
    ServerPlayer owner;

    @BeforeEach
    void start() {
        // The owner stands at z -2, two blocks behind the row at z 0.5 where most companions and
        // targets are placed.
        TestWorld world = StationsTest.world(dir);
        level = world.level;
        owner = world.player("owner", new BlockPos(0, 64, -2));
    }

    /**
     * Static and generic, so callers get the concrete slime type back without casting. The owner
     * is assigned and waiting is cleared before the slime is added to the level, so it starts
     * ready to follow work orders.
     */
    static <T extends FriendlySlime> T companion(ServerLevel level, ServerPlayer owner, EntityType<T> type, double x, double z) {
        T slime = type.m_20615_(level);
        slime.m_6034_(x, 64, z);
        slime.m_21828_(owner);
        slime.setWaiting(false);
        level.m_7967_(slime);
        return slime;
    }

    /**
     * Places the slime on the same z 0.5 row as the companions, so only x decides the distance
     * between them.
     */
    Slime wildSlime(double x) {
        Slime wild = EntityType.f_20526_.m_20615_(level);
        // Size argument 2 is the same one CompanionsTest uses for the slime a golden apple refuses
        // to tame.
        wild.m_7839_(2, true);
        wild.m_6034_(x, 64, 0.5);
        level.m_7967_(wild);
        return wild;
    }

    @Test
    void combatSlimeStrikesTheHostileInReach() {
        // The target starts two blocks from the combat slime (x 0.5 against 2.5), so 40 ticks test
        // striking within reach and not a long chase.
        CombatSlime slime = companion(level, owner, ModEntities.COMBAT_SLIME.get(), 0.5, 0.5);
        slime.setEquipment(0, new ItemStack(Items.f_42383_));
        slime.setWorking(true);
        Slime wild = wildSlime(2.5);
        tick(level, 40);
        assertFalse(wild.m_6084_());
    }

    @Test
    void royalGuardTakesAShareOfTheHitAimedAtItsOwner() {
        // The 10.0 hit is split with no ticking in between: the owner ends 6.5 below its maximum
        // and the guard loses 3.5. Since 6.5 + 3.5 = 10.0, the asserts also prove that no part of
        // the hit is lost or counted twice.
        RoyalGuardSlime guard = companion(level, owner, ModEntities.ROYAL_GUARD_SLIME.get(), 1.5, 0.5);
        guard.setEquipment(0, new ItemStack(Items.f_42383_));
        guard.setEquipment(1, new ItemStack(Items.f_42740_));
        guard.setWorking(true);
        // The wild slime is only the damage source here; it does nothing on its own before the
        // hit.
        Slime wild = wildSlime(-2.5);
        float guardBefore = guard.m_21223_();
        owner.m_6469_(level.m_269111_().m_269333_(wild), 10.0F);
        assertEquals(owner.m_21233_() - 6.5F, owner.m_21223_(), 0.01F);
        assertEquals(guardBefore - 3.5F, guard.m_21223_(), 0.01F);
    }

    @Test
    void guardianAngelSpendsATotemToKeepItsOwnerAlive() {
        GuardianAngelSlime angel = companion(level, owner, ModEntities.GUARDIAN_ANGEL_SLIME.get(), 1.5, 1.5);
        // Two totems rather than one, so the final count of 1 shows exactly one is spent per save.
        angel.setTotems(new ItemStack(Items.f_42747_, 2));
        Slime wild = wildSlime(-2.5);
        // A 100.0 hit must leave the owner at exactly 1.0 with the effect applied, and the totem
        // stack at 2 - 1 = 1.
        owner.m_6469_(level.m_269111_().m_269333_(wild), 100.0F);
        assertEquals(1.0F, owner.m_21223_());
        assertTrue(owner.m_21023_(MobEffects.f_19605_));
        assertEquals(1, angel.getTotems().m_41613_());
    }

    @Test
    void healerSpendsSlimeballsOnHurtCompanions() {
        HealingSlime healer = companion(level, owner, ModEntities.HEALING_SLIME.get(), 0.5, 0.5);
        // Three items in bag slot 0 are the healer's supply; the later assert only needs fewer
        // than 3, so one or more heals both pass.
        healer.getBag().insertItem(0, new ItemStack(Items.f_42518_, 3), false);
        healer.setWorking(true);
        FriendlySlime patient = companion(level, owner, ModEntities.FRIENDLY_SLIME.get(), 2.5, 0.5);
        // The patient starts at 6.0 two blocks from the healer; reaching at least 10.0 within 60
        // ticks is the proof of healing.
        patient.m_21153_(6.0F);
        tick(level, 60);
        assertTrue(patient.m_21223_() >= 10.0F);
        assertTrue(healer.getBag().getStackInSlot(0).m_41613_() < 3);
    }

    @Test
    void abundanceSlimeBonemealsCropsWhenItHasNoSlimeballs() {
        BlockPos crop = new BlockPos(2, 64, 0);
        // The block under the crop is set before the crop itself, so the crop is placed on its
        // support.
        level.m_7731_(crop.m_7495_(), Blocks.f_50093_.m_49966_(), 3);
        level.m_7731_(crop, Blocks.f_50092_.m_49966_(), 3);
        AbundanceSlime slime = companion(level, owner, ModEntities.ABUNDANCE_SLIME.get(), 0.5, 0.5);
        // The bag is left empty, so besides raising the crop's age above 0 the slime must also
        // post a SLIMEBALL_SUPPLY request.
        slime.setWorking(true);
        tick(level, 60);
        assertTrue(((CropBlock) Blocks.f_50092_).m_52305_(level.m_8055_(crop)) > 0);
        assertTrue(slime.getWorkStatus().requests(WorkStatus.Request.SLIMEBALL_SUPPLY));
    }

    @Test
    void cleanerPutsLooseItemsInItsBag() {
        CleaningSlime slime = companion(level, owner, ModEntities.CLEANING_SLIME.get(), 0.5, 0.5);
        slime.setWorking(true);
        // A stack of 5 dropped 1.5 blocks away; the asserts need the item entity gone and all 5 in
        // slot 0, so the whole stack is picked up at once into the first slot.
        ItemEntity loose = new ItemEntity(level, 2.0, 64, 0.5, new ItemStack(Items.f_42594_, 5));
        level.m_7967_(loose);
        tick(level, 40);
        assertTrue(loose.m_213877_());
        assertEquals(5, slime.getBag().getStackInSlot(0).m_41613_());
    }

    @Test
    void fisherCastsAtTheWaterAndBagsWhatItemFishedEventHandsIt() {
        BlockPos water = new BlockPos(3, 63, 0);
        // The water sits at floor level (y 63) beside the slime at x 2.5, so it can cast without
        // moving.
        level.m_7731_(water, Blocks.f_49990_.m_49966_(), 3);
        FishingSlime slime = companion(level, owner, ModEntities.FISHING_SLIME.get(), 2.5, 0.5);
        slime.setRod(new ItemStack(Items.f_42523_));
        slime.setWorking(true);
        // A one-element array because a lambda can only capture effectively final locals, yet the
        // count must change.
        int[] casts = {0};
        // The listener counts each fishing event and adds one item to its drops, so the test
        // decides what the slime catches.
        Consumer<ItemFishedEvent> catchCod = event -> { casts[0]++; event.getDrops().add(new ItemStack(Items.f_42526_)); };
        MinecraftForge.EVENT_BUS.addListener(catchCod);
        try {
            // Ticks one at a time and stops at the first cast, capping the wait at 1500 ticks; the
            // single extra tick gives the slime time to store the drop before the asserts.
            for (int i = 0; i < 1500 && casts[0] == 0; i++) tick(level, 1);
            tick(level, 1);
        } finally {
            // Done in finally, so the listener is removed from the global event bus even if
            // ticking throws and cannot count casts in later tests.
            MinecraftForge.EVENT_BUS.unregister(catchCod);
        }
        // Exactly 1 proves the extra tick after the loop did not trigger a second cast.
        assertEquals(1, casts[0]);
        assertTrue(slime.getBag().getStackInSlot(0).m_150930_(Items.f_42526_));
        assertTrue(slime.getRod().m_41773_() > 0);
    }

    @Test
    void saddleBoostPacketSpeedsTheMountAndSpendsItsStamina() {
        SaddleSlime mount = companion(level, owner, ModEntities.SADDLE_SLIME.get(), 1.5, 0.5);
        // The first interaction with this item in hand saddles the mount; the second, with the
        // same hand, puts the owner on it.
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42450_));
        owner.m_36157_(mount, InteractionHand.MAIN_HAND);
        assertTrue(mount.isSaddled());
        owner.m_36157_(mount, InteractionHand.MAIN_HAND);
        assertSame(mount, owner.m_20202_());
        // The packet's flags are false then true; one tick later the mount must be boosting and
        // its stamina 0.5 below the maximum, the cost of one boosted tick.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.RideSlime(mount.m_19879_(), false, true));
        tick(level, 1);
        assertTrue(mount.isBoosting());
        assertEquals(mount.getMaxStamina() - 0.5F, mount.getStamina(), 0.01F);
    }

    @Test
    void creepersSetToAvoidAnActiveTamedMeowSlime() throws Exception {
        // The creeper is three blocks from the cat. The first AvoidEntityGoal in its goal selector
        // is the one under test.
        MeowSlime cat = companion(level, owner, ModEntities.MEOW_SLIME.get(), 0.5, 0.5);
        Creeper creeper = EntityType.f_20558_.m_20615_(level);
        creeper.m_6034_(3.5, 64, 0.5);
        level.m_7967_(creeper);
        AvoidEntityGoal<?> flee = (AvoidEntityGoal<?>) creeper.f_21345_.m_148105_().stream().map(WrappedGoal::m_26015_)
                .filter(goal -> goal instanceof AvoidEntityGoal).findFirst().orElseThrow();
        // Reads the goal's private field through reflection; getDeclaredField throws if the field
        // is absent, which is why the test declares throws Exception.
        Field avoided = AvoidEntityGoal.class.getDeclaredField("f_25016_");
        avoided.setAccessible(true);
        // Calling the goal's check directly stores whichever entity it chose to avoid, without
        // waiting for the creeper's AI to tick.
        flee.m_8036_();
        assertSame(cat, avoided.get(flee));
        // Rerunning the check after deactivation must clear the stored entity, so only an active
        // cat is avoided.
        cat.setActive(false);
        flee.m_8036_();
        assertNull(avoided.get(flee));
    }

    @Test
    void glowSlimeLightsTheBlockAtItsEyesAndLetsItGo() {
        GlowSlime glow = companion(level, owner, ModEntities.GLOW_SLIME.get(), 0.5, 0.5);
        // Two ticks are given for the light to appear, and two more after deactivation for it to
        // be removed.
        tick(level, 2);
        // The block position of the slime's eyes, the spot where the light must appear and later
        // be cleared.
        BlockPos eyes = BlockPos.m_274561_(glow.m_20185_(), glow.m_20188_(), glow.m_20189_());
        assertEquals(ModBlocks.SLIME_LIGHT.get(), level.m_8055_(eyes).m_60734_());
        glow.setActive(false);
        tick(level, 2);
        assertTrue(level.m_8055_(eyes).m_60795_());
    }

    @Test
    void soggySlimeLeavesATrailWhereItStands() {
        SoggySlime soggy = companion(level, owner, ModEntities.SOGGY_SLIME.get(), 0.5, 0.5);
        // After one tick the trail must be in the block the slime occupies at (0, 64, 0), and
        // stamina must be 1 below maximum, one unit for that tick.
        soggy.m_6853_(true);
        tick(level, 1);
        assertEquals(ModBlocks.SLIME_TRAIL.get(), level.m_8055_(new BlockPos(0, 64, 0)).m_60734_());
        assertEquals(soggy.getMaxStamina() - 1, soggy.getStamina(), 0.01F);
    }

    @Test
    void signalerLaunchesAFireworkWhenANearbyWorkerStaysBlocked() {
        SignalingSlime signal = companion(level, owner, ModEntities.SIGNALING_SLIME.get(), 0.5, 0.5);
        // A delay of 1 minute is 1200 ticks at 20 ticks per second, the threshold the final assert
        // checks against getBlockedWorkTicks.
        signal.setDelayMinutes(1);
        signal.setMonitoring(true);
        MiningSlime miner = companion(level, owner, ModEntities.MINING_SLIME.get(), 2.5, 0.5);
        miner.setWorking(true);
        boolean launched = false;
        // The loop is capped at 1300, 100 ticks past the 1200-tick delay, and stops once a rocket
        // exists.
        for (int i = 0; i < 1300 && !launched; i++) {
            tick(level, 1);
            // Only rockets carrying SIGNAL_MARKER in their persistent data count, so any other
            // firework cannot satisfy the test.
            launched = level.allEntities().stream().anyMatch(e -> e instanceof FireworkRocketEntity rocket
                    && rocket.getPersistentData().m_128471_(SignalingSlime.SIGNAL_MARKER));
        }
        assertTrue(launched);
        assertTrue(miner.isWorkBlocked() && miner.getBlockedWorkTicks() >= 1200);
    }
}
