/*
 * Exercises the mining and tunnelling slimes on a small server world. Before each test a fresh
 * TestWorld is started, an owner placed at (8, 64, 8), and stone filled from y 60 to 63 over x and
 * z -2 to 17. miner spawns a slime of the given type at y 64, calls m_21828_ with the owner, puts
 * a tool in slot 0 and switches it to work. Tests then place the slime by hand with m_6034_ in
 * place of walking and advance the whole level with tick, reading back block states, bag contents,
 * stamina and status.
 */
package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import io.github.tordetix.slimic.entity.MiningSlime;
import io.github.tordetix.slimic.entity.NextGenerationMiningSlime;
import io.github.tordetix.slimic.entity.TunnelSlime;
import io.github.tordetix.slimic.menu.SlimeMenu;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J11 mining and J12 tunnelling: the slime stands where its goal would have walked it and the level ticks. */
class MiningTest {
    /**
     * Shared block states; assertions compare states with assertEquals, so a block placed with
     * other properties would not match.
     */
    static final BlockState STONE = Blocks.f_50069_.m_49966_(), AIR = Blocks.f_50016_.m_49966_(),
            WATER = Blocks.f_49990_.m_49966_(), COBBLE = Blocks.f_50652_.m_49966_();
    /**
     * JUnit supplies a new temporary directory per test, so each test starts its own world.
     */
    @TempDir Path dir;
    TestWorld world;
    ServerLevel level;
    ServerPlayer owner;

    @BeforeEach
    void start() {
        world = TestWorld.start(dir);
        level = world.level;
        owner = world.player("owner", new BlockPos(8, 64, 8));
        // Four layers, y 60 to 63, over a 20 by 20 area; y 63 is the top layer the miners work in.
        world.fill(level, new BlockPos(-2, 60, -2), new BlockPos(17, 63, 17), STONE);
    }

    static void tick(ServerLevel level, int ticks) {
        // Each pass advances the level one tick through m_8793_ with a supplier that always
        // returns true.
        for (int i = 0; i < ticks; i++) level.m_8793_(() -> true);
    }

    <T extends MiningSlime> T miner(EntityType<T> type, double x, double z) {
        // The tool is set before the slime is added to the level, and working is switched on last.
        T slime = type.m_20615_(level);
        slime.m_6034_(x, 64, z);
        slime.m_21828_(owner);
        slime.setTool(0, new ItemStack(Items.f_42385_));
        level.m_7967_(slime);
        slime.setWorking(true);
        return slime;
    }

    @Test
    void minerWallsDrainsSupportsAndBreaksTheQuarryLayer() {
        // wall and pool hold water beside or inside the stone top layer, the block next to wall is
        // cleared, and ramp opens a gap at the corner (0, 63, 0).
        BlockPos wall = new BlockPos(16, 63, 8), pool = new BlockPos(13, 63, 8), ramp = new BlockPos(0, 63, 0);
        level.m_7731_(wall, WATER, 3);
        level.m_7731_(wall.m_122024_(), AIR, 3);
        level.m_7731_(pool, WATER, 3);
        level.m_7731_(ramp, AIR, 3);
        MiningSlime slime = miner(ModEntities.MINING_SLIME.get(), 14.5, 8.5);
        // Bag slot 0 gets one of the f_42446_ item and slot 1 two of the f_42594_ item; slot 1 is
        // checked empty once the gaps are filled.
        slime.getBag().insertItem(0, new ItemStack(Items.f_42446_), false);
        slime.getBag().insertItem(1, new ItemStack(Items.f_42594_, 2), false);

        // After 60 ticks the quarry plan's layer must be 63, the water at wall must have become
        // COBBLE and the pool must be AIR.
        tick(level, 60);
        assertEquals(63, slime.getQuarryPlan().layer());
        assertEquals(COBBLE, level.m_8055_(wall));
        assertEquals(AIR, level.m_8055_(pool));
        // A fluid-source event posted for the drained pool must come back DENY, so the spot does
        // not refill as water.
        BlockEvent.CreateFluidSourceEvent refill = new BlockEvent.CreateFluidSourceEvent(level, pool, WATER);
        MinecraftForge.EVENT_BUS.post(refill);
        assertEquals(Event.Result.DENY, refill.getResult());

        // Moved by hand next to the ramp gap; ten ticks later the gap is COBBLE and bag slot 1 is
        // empty.
        slime.m_6034_(1.5, 64, 1.5);
        tick(level, 10);
        assertEquals(COBBLE, level.m_8055_(ramp));
        assertTrue(slime.getBag().getStackInSlot(1).m_41619_());
        // Installs a blocks/stone loot table dropping one COBBLE stack, so breaking stone has
        // something to put in the bag.
        world.server.m_278653_().put(new ResourceLocation("blocks/stone"), new LootTable(List.of(new ItemStack(Blocks.f_50652_))));
        tick(level, 100);
        // Within 100 ticks (1, 63, 2) must be broken and stamina must have dropped below 100.
        assertEquals(AIR, level.m_8055_(new BlockPos(1, 63, 2)));
        assertTrue(slime.getStamina() < 100);
        boolean bagged = false;
        // Scans every bag slot for a stack of COBBLE's item; one match is enough.
        for (int i = 0; i < slime.getBag().getSlots(); i++) bagged |= slime.getBag().getStackInSlot(i).m_150930_(Blocks.f_50652_.m_5456_());
        assertTrue(bagged, "broken stone goes into the bag");
    }

    @Test
    void outOfToolsAndMaterialTheMinerAsksForThem() {
        MiningSlime slime = miner(ModEntities.MINING_SLIME.get(), 8.5, 8.5);
        // Slot 0 is cleared with the empty stack; 20 ticks later the status must be NO_TOOL and
        // the slime must report it needs a tool.
        slime.setTool(0, ItemStack.f_41583_);
        tick(level, 20);
        assertEquals(MiningSlime.Status.NO_TOOL, slime.getMiningStatus());
        assertTrue(slime.needsReplacementTool());
        assertTrue(slime.receiveWorkTool(new ItemStack(Items.f_42385_)));
        // Water at (9, 63, 8) next to the slime turns the status to NO_BUCKET; handing over the
        // f_42446_ item must then let it clear that water within 20 ticks.
        level.m_7731_(new BlockPos(9, 63, 8), WATER, 3);
        tick(level, 20);
        assertEquals(MiningSlime.Status.NO_BUCKET, slime.getMiningStatus());
        assertTrue(slime.needsWorkSupply());
        assertTrue(slime.receiveWorkTool(new ItemStack(Items.f_42446_)));
        tick(level, 20);
        assertEquals(AIR, level.m_8055_(new BlockPos(9, 63, 8)));
    }

    @Test
    void ancientAndOrePriorityMinersTakeTheOreBeforeNearerStone() {
        // Same check for two types; the stone is refilled each round so the first round's digging
        // does not carry over, and m_146870_ is called on each slime at the end.
        for (EntityType<? extends MiningSlime> type : List.of(ModEntities.ANCIENT_MINING_SLIME.get(),
                ModEntities.NEXT_GENERATION_MINING_SLIME.get())) {
            world.fill(level, new BlockPos(-2, 60, -2), new BlockPos(17, 63, 17), STONE);
            BlockPos ore = new BlockPos(9, 63, 8);
            // The ore sits one block from the stone at (8, 63, 8), which lies directly under the
            // slime and so is nearer.
            level.m_7731_(ore, Blocks.f_49996_.m_49966_(), 3);
            MiningSlime slime = miner(type, 8.5, 8.5);
            if (slime instanceof NextGenerationMiningSlime next) next.setPolicy(NextGenerationMiningSlime.Policy.ORE_PRIORITY);
            // Single ticks, at most 100, stopping as soon as the ore is AIR, so the checks below
            // see the state right after that break.
            for (int i = 0; i < 100 && level.m_8055_(ore) != AIR; i++) tick(level, 1);
            assertEquals(AIR, level.m_8055_(ore), type.toString());
            // The stone under the slime still stands, so the ore was taken before it.
            assertEquals(STONE, level.m_8055_(new BlockPos(8, 63, 8)), type.toString());
            // At the moment the ore goes, stamina must read 99.5 within 0.01.
            assertEquals(99.5F, slime.getStamina(), 0.01F);
            slime.m_146870_();
        }
    }

    @Test
    void precisionProspectorSinksItsShaftAndDigsToTheChosenOre() {
        // A second stone block from y 50 to 59 lies under the starting layers, so there is stone
        // below y 60 for the shaft.
        world.fill(level, new BlockPos(-2, 50, -2), new BlockPos(17, 59, 17), STONE);
        BlockPos ore = new BlockPos(10, 63, 8);
        level.m_7731_(ore, Blocks.f_49996_.m_49966_(), 3);
        // Placed at x and z 9, the corner of the four columns x and z 8 to 9 that are checked as
        // the shaft below.
        NextGenerationMiningSlime slime = miner(ModEntities.NEXT_GENERATION_MINING_SLIME.get(), 9, 9);
        slime.setPolicy(NextGenerationMiningSlime.Policy.PRECISION_PROSPECTING);
        tick(level, 200);
        // After 200 ticks the four shaft cells at y 63 must be AIR while the ore at (10, 63, 8)
        // still stands.
        for (int x = 8; x <= 9; x++) for (int z = 8; z <= 9; z++) assertEquals(AIR, level.m_8055_(new BlockPos(x, 63, z)));
        assertEquals(Blocks.f_49996_.m_49966_(), level.m_8055_(ore));
        // Set by hand into the shaft at y 63; another 200 ticks must reach the ore.
        slime.m_6034_(9, 63, 9);
        tick(level, 200);
        assertEquals(AIR, level.m_8055_(ore));
    }

    @Test
    void precisionProspectorStepsDownToAnOreBelowItsLevel() {
        BlockPos ore = new BlockPos(10, 62, 8);
        // The ore is at y 62, below the top stone layer where the slime starts.
        level.m_7731_(ore, Blocks.f_49995_.m_49966_(), 3);
        NextGenerationMiningSlime slime = CompanionsTest.place(world, owner, ModItems.NEXT_GENERATION_MINING_SLIME.get(),
                NextGenerationMiningSlime.class, new BlockPos(8, 63, 8));
        slime.m_6034_(8.5, 64, 8.5); // lands on the stone (the stand-in spawns it a block up and has no gravity)
        // The owner opens the slime's menu with m_36157_ while holding the tuner; the tool put in
        // inventory slot 9 is then moved with m_7648_ at the menu slot index 36 from the end.
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SLIME_TUNER.get()));
        owner.m_150109_().m_6836_(9, new ItemStack(Items.f_42385_));
        owner.m_36157_(slime, InteractionHand.MAIN_HAND);
        SlimeMenu menu = (SlimeMenu) owner.f_36096_;
        menu.m_7648_(owner, menu.f_38839_.size() - 36);
        // Button POLICY_BUTTON plus the policy's ordinal selects PRECISION_PROSPECTING, then WORK
        // starts it; each m_6366_ call must return true.
        assertTrue(menu.m_6366_(owner, SlimeMenu.POLICY_BUTTON + NextGenerationMiningSlime.Policy.PRECISION_PROSPECTING.ordinal()));
        assertTrue(menu.m_6366_(owner, SlimeMenu.WORK));
        MoveControl move = slime.m_21566_();
        // At most 600 single ticks; whenever the status is MOVING the slime is put straight at the
        // move control's wanted position, in place of walking there.
        for (int i = 0; i < 600 && level.m_8055_(ore) != AIR; i++) {
            tick(level, 1);
            if (slime.getMiningStatus() == MiningSlime.Status.MOVING) slime.m_6034_(move.m_25000_(), move.m_25001_(), move.m_25002_());
        }
        assertEquals(AIR, level.m_8055_(ore));
    }

    @Test
    void tunnelerDigsTheFaceLinesItAndDrainsWater() {
        // Stone from x 4 to 12, y 60 to 70, z 0 to 7 forms the face; the slime at z 8.5 stands
        // just outside its z 7 side.
        world.fill(level, new BlockPos(4, 60, 0), new BlockPos(12, 70, 7), STONE);
        // gap is an air hole and flooded a water block, both in the z 7 face.
        BlockPos gap = new BlockPos(10, 65, 7), flooded = new BlockPos(9, 66, 7);
        level.m_7731_(gap, AIR, 3);
        level.m_7731_(flooded, WATER, 3);
        TunnelSlime slime = miner(ModEntities.TUNNEL_SLIME.get(), 8.5, 8.5);
        // One tick at y 64 before the slime is lifted to y 65.
        tick(level, 1);
        slime.m_6034_(8.5, 65, 8.5); // mid-hop on its stand: its eye clears the face's lower rows
        slime.getBag().insertItem(0, new ItemStack(Items.f_42446_), false);
        slime.getBag().insertItem(1, new ItemStack(Items.f_42594_, 1), false);
        // After 300 ticks the gap must be COBBLE, bag slot 1 empty, and the 3x3 opening at x 7 to
        // 9, y 64 to 66, z 7 all AIR.
        tick(level, 300);
        assertEquals(COBBLE, level.m_8055_(gap));
        assertTrue(slime.getBag().getStackInSlot(1).m_41619_());
        for (int x = 7; x <= 9; x++) for (int y = 64; y <= 66; y++) assertEquals(AIR, level.m_8055_(new BlockPos(x, y, 7)));
        assertEquals(TunnelSlime.Status.MOVING, slime.getTunnelStatus());
        // Moved by hand to z 7.5 inside the dug opening; two ticks later the front must be (8, 64,
        // 6), one block further toward negative z.
        slime.m_6034_(8.5, 64, 7.5);
        tick(level, 2);
        assertEquals(new BlockPos(8, 64, 6), slime.getTunnelFront());
    }
}
