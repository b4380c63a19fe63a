package io.github.tordetix.slimic.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import io.github.tordetix.slimic.TestWorld;
import io.github.tordetix.slimic.entity.CompanionRegistry;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.QuarryPlan;
import io.github.tordetix.slimic.entity.QuarryStaircaseData;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J29: the mod's saved data written by a stopping server is read back by a new one on the same world folder. */
class SavedDataTest {

    @Test
    void everySavedDataSurvivesAStopAndARestart(@TempDir Path dir) throws Exception {
        TestWorld world = TestWorld.start(dir);
        ServerLevel level = world.level, slimic = world.slimic();
        UUID owner = UUID.randomUUID(), friend = UUID.randomUUID(), core = UUID.randomUUID();

        FriendlySlime slime = companion(level, owner);
        CompanionRegistry.get(level).observe(slime);
        assertTrue(CompanionRegistry.get(level).setTag(owner, slime.m_20148_(), "Quarry"));
        assertTrue(CompanionRegistry.get(level).setRelation(owner, friend, true, true));

        SanctumSites.Site sanctum = SanctumSites.get(slimic).register(slimic, new BlockPos(100, 70, -40), 1);
        UUID encounter = sanctum.encounter(SanctumSites.COURTYARD, 0);
        SanctumSites.get(slimic).defeated(slimic, sanctum.id, encounter);
        AssemblySites.Site assembly = AssemblySites.get(slimic).register(slimic, new BlockPos(-300, 40, 12));
        assertTrue(AssemblySites.get(slimic).awaken(slimic, assembly));

        FriendlySlime representative = companion(level, owner);
        ColonyBondingData.Binding binding = new ColonyBondingData.Binding();
        binding.id = UUID.randomUUID();
        binding.owner = owner;
        binding.representative = representative.m_20148_();
        binding.first = UUID.randomUUID();
        binding.second = UUID.randomUUID();
        assertTrue(ColonyBondingData.get(level).commit(level, binding, representative));

        ItemStack output = new ItemStack(ModItems.NEXT_GENERATION_MINING_SLIME.get());
        CompoundTag forge = new CompoundTag();
        forge.m_128362_("SynthesisToken", UUID.randomUUID());
        CompoundTag slimeData = new CompoundTag();
        slimeData.m_128365_("ForgeData", forge);
        output.m_41784_().m_128365_("SlimeData", slimeData);
        BlockPos station = new BlockPos(5, 64, 5);
        RoyalSynthesisData.Transaction tx = new RoyalSynthesisData.Transaction(UUID.randomUUID(), owner, UUID.randomUUID(),
                UUID.randomUUID(), UUID.randomUUID(), "minecraft:overworld", station, 3, 4, output, List.of(), List.of());
        assertTrue(RoyalSynthesisData.get(level).commit(level, tx));

        ForgottenOrders.get(level).redeem(core);
        BlockPos portal = new BlockPos(33, 70, 33);
        SlimicPortalIndex.get(slimic).remember(portal);
        ChunkPos chunk = new ChunkPos(2, 3);
        QuarryStaircaseData.get(level).register(chunk, new QuarryPlan(chunk, 40, 40));
        BlockPos step = new BlockPos(chunk.m_45604_(), 40, chunk.m_45605_());
        assertTrue(QuarryStaircaseData.get(level).protects(step));

        world.server.m_7041_();
        // each file carries the data version that the game's loader upgrades it from
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : files.filter(file -> file.getParent().endsWith("data") && file.toString().endsWith(".dat")).toList())
                assertEquals(3465, NbtIo.m_128937_(file.toFile()).m_128451_("DataVersion"), file.toString());
        }
        TestWorld again = TestWorld.start(dir);
        level = again.level;
        slimic = again.slimic();

        CompanionRegistry.Entry entry = CompanionRegistry.get(again.server).find(slime.m_20148_());
        assertNotNull(entry);
        assertEquals(owner, entry.owner());
        assertEquals("quarry", entry.tag());
        assertEquals(ModEntities.FRIENDLY_SLIME.getId().toString(), entry.type());
        assertTrue(CompanionRegistry.get(level).owns(owner, friend));

        SanctumSites.Site sanctumAgain = SanctumSites.get(slimic).find(sanctum.id);
        assertEquals(sanctum.anchor, sanctumAgain.anchor);
        assertEquals(1, sanctumAgain.rotation);
        assertTrue(sanctumAgain.defeated.contains(encounter));
        AssemblySites.Site assemblyAgain = AssemblySites.get(slimic).find(assembly.id);
        assertEquals(AssemblySites.State.AWAKENING, assemblyAgain.state);
        assertEquals(assembly.encounter, assemblyAgain.encounter);

        ColonyBondingData bonding = ColonyBondingData.get(level);
        assertEquals(binding.id, bonding.binding(representative.m_20148_()).id);
        assertTrue(bonding.memberBound(binding.first));
        assertTrue(bonding.controlled(representative.m_20148_()));

        RoyalSynthesisData synthesis = RoyalSynthesisData.get(level);
        assertEquals(tx.id, synthesis.lastAt("minecraft:overworld", station).id);
        assertTrue(synthesis.consumed(tx.normal) && synthesis.consumed(tx.ancient));
        assertTrue(ItemStack.m_41728_(output, synthesis.transaction(tx.id).output));

        assertTrue(ForgottenOrders.get(level).isRedeemed(core));
        assertFalse(ForgottenOrders.get(level).reserve(core));
        assertEquals(List.of(portal), SlimicPortalIndex.get(slimic).near(portal));
        assertTrue(QuarryStaircaseData.get(level).protects(step));
    }

    @Test
    void aFailedHandOverLeavesTheInventoryAsItWasAndARetryIsSavedWithThePlayer(@TempDir Path dir) throws Exception {
        TestWorld world = TestWorld.start(dir);
        ServerPlayer player = world.player("Ada", new BlockPos(0, 64, 0));
        Inventory inventory = player.m_150109_();
        for (int slot = 1; slot < 36; slot++) inventory.m_6836_(slot, new ItemStack(Items.f_42518_, slot));
        List<ItemStack> before = contents(inventory);
        SanctumSites sites = SanctumSites.get(world.slimic());
        SanctumSites.Site site = sites.register(world.slimic(), new BlockPos(0, 70, 0), 0);
        List<ItemStack> rewards = List.of(new ItemStack(ModItems.ROYAL_COURTYARD_SEAL.get()));

        // the player file cannot be written: the reward is taken back
        Path playerdata = dir.resolve("playerdata");
        Files.writeString(playerdata, "not a folder");
        assertEquals(SanctumSites.GrantResult.STORAGE_ERROR, sites.grantResult(player, site, SanctumSites.COURTYARD, rewards));
        for (int slot = 0; slot < before.size(); slot++)
            assertTrue(ItemStack.m_41728_(before.get(slot), inventory.m_8020_(slot)), "slot " + slot);
        String ledger = "SanctumReward_" + site.deliveries.get(SanctumSites.COURTYARD).receipt;
        assertFalse(player.getPersistentData().m_128441_(ledger));

        // once it can be written, the retry delivers and the player file holds the receipt
        Files.delete(playerdata);
        assertEquals(SanctumSites.GrantResult.DELIVERED, sites.grantResult(player, site, SanctumSites.COURTYARD, rewards));
        assertTrue(inventory.m_8020_(0).m_150930_(ModItems.ROYAL_COURTYARD_SEAL.get()));
        CompoundTag saved = NbtIo.m_128937_(playerdata.resolve(player.m_20148_() + ".dat").toFile());
        assertTrue(saved.m_128469_("ForgeData").m_128471_(ledger));
        world.server.m_7041_();
        assertTrue(SanctumSites.get(TestWorld.start(dir).slimic()).find(site.id).deliveries.get(SanctumSites.COURTYARD).delivered);
    }

    private static FriendlySlime companion(ServerLevel level, UUID owner) {
        FriendlySlime slime = ModEntities.FRIENDLY_SLIME.get().m_20615_(level);
        slime.m_21816_(owner);
        slime.m_6034_(10.5, 64, 10.5);
        return slime;
    }

    private static List<ItemStack> contents(Inventory inventory) {
        List<ItemStack> items = new ArrayList<>();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) items.add(inventory.m_8020_(slot).m_41777_());
        return items;
    }
}
