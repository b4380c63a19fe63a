/*
 * Checks that a transport slime's storage search finds a slime chest within reach and skips a far
 * one, and that items put in through the returned handler are kept by the chest. The chest's block
 * entity is then rebuilt from its own tag before counting, so the count reflects what the chest
 * saves.
 */
package io.github.tordetix.slimic.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import io.github.tordetix.slimic.TestWorld;
import io.github.tordetix.slimic.block.SlimeChestBlockEntity;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J24 slime chest: the storage that working slimes find and fill. */
class SlimeChestStorageTest {

    @Test
    void slimeChestKeepsWhatAWorkersStorageFindsAndFills(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir);
        ServerLevel level = world.level;
        TransportSlime slime = ModEntities.TRANSPORT_SLIME.get().m_20615_(level);
        slime.m_21828_(world.player("Eda", new BlockPos(0, 64, 4)));
        slime.m_6034_(0.5, 64, 0.5);
        assertTrue(level.m_7967_(slime));
        // The slime stands at x 0.5, so the chests are about 2.5 and 59.5 blocks away along x, and
        // find is expected to list only the near one.
        BlockPos near = new BlockPos(3, 64, 0), far = new BlockPos(60, 64, 0);
        level.m_7731_(near, ModBlocks.SLIME_CHEST.get().m_49966_(), 3);
        level.m_7731_(far, ModBlocks.SLIME_CHEST.get().m_49966_(), 3);

        List<WorkStorage.Target> found = WorkStorage.find(slime, slime.m_20183_());
        // List equality needs exactly one Target, for the near chest, with null as its second
        // component.
        assertEquals(List.of(new WorkStorage.Target(near, null)), found);
        IItemHandler storage = found.get(0).inventory(slime, slime.m_20183_());
        assertTrue(SlimeBag.insertItemStacked(storage, new ItemStack(Items.f_42518_, 40), false).m_41619_());

        // The second block entity is built by m_155241_ from the first one's tag, so the count
        // below passes only if the items reached that tag.
        SlimeChestBlockEntity chest = (SlimeChestBlockEntity) level.m_7702_(near);
        SlimeChestBlockEntity kept = (SlimeChestBlockEntity) BlockEntity.m_155241_(near, level.m_8055_(near),
            chest.m_187482_());
        // Matching stacks are summed over every slot, because the 40 items may be split across
        // slots; the total must be exactly 40.
        int slimeballs = 0;
        for (int slot = 0; slot < kept.m_6643_(); slot++)
            if (kept.m_8020_(slot).m_150930_(Items.f_42518_)) slimeballs += kept.m_8020_(slot).m_41613_();
        assertEquals(40, slimeballs);
    }
}
