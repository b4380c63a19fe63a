/*
 * Loads the mod through StandInLauncher and checks what loading leaves behind: each listed
 * deferred register is filled and bound, each living entity type has default attributes, the
 * slimic:main channel exists and a chunk callback is registered under slimic. A second test starts
 * a server twice on one world folder and edits its server config file between the two starts. It
 * shows that values come from the world's own file and that an out-of-range value is replaced when
 * read.
 */
package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import io.github.tordetix.slimic.config.SlimicConfig;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModCreativeTabs;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModMenus;
import io.github.tordetix.slimic.registry.ModParticles;
import io.github.tordetix.slimic.registry.ModRecipes;
import io.github.tordetix.slimic.registry.ModWorldBlocks;
import io.github.tordetix.slimic.registry.ModWorldgen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.fml.loading.StandInLauncher;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J0 load and J31 server config, from the launcher's start. */
class StartTest {

    @Test
    void loadRegistersEveryEntryAttributesChannelAndTicketValidator(@TempDir Path world) {
        // After loading, each register must have at least one entry and each entry must be
        // present; a failure message names the entry id.
        StandInLauncher.load(false);
        for (DeferredRegister<?> register : List.of(ModBlocks.BLOCKS, ModBlocks.BLOCK_ENTITIES, ModWorldBlocks.BLOCKS,
                ModWorldBlocks.ITEMS, ModItems.ITEMS, ModEntities.ENTITY_TYPES, ModMenus.MENUS, ModRecipes.SERIALIZERS,
                ModCreativeTabs.TABS, ModParticles.PARTICLES, ModWorldgen.FEATURES, ModWorldgen.STRUCTURE_TYPES,
                ModWorldgen.PIECE_TYPES)) {
            assertTrue(register.getEntries().size() > 0);
            for (RegistryObject<?> entry : register.getEntries()) assertTrue(entry.isPresent(), entry.getId().toString());
        }
        MinecraftServer server = StandInLauncher.startServer(world);
        // Each entity type is created in a server level only to learn whether it is living. Only
        // living types must have default attributes, and a failure names the type.
        for (RegistryObject<EntityType<?>> type : ModEntities.ENTITY_TYPES.getEntries()) {
            Entity entity = type.get().m_20615_(server.m_129783_());
            if (entity instanceof LivingEntity) assertTrue(DefaultAttributes.m_22301_(type.get()), type.getId().toString());
        }
        SimpleChannel channel = NetworkRegistry.getChannels().get(new ResourceLocation("slimic", "main"));
        // These are fixed expectations for the channel, "27" and seven messages, so adding or
        // removing a message changes this count.
        assertEquals("27", channel.getVersion());
        assertEquals(7, channel.getMessages().size());
        assertNotNull(ForgeChunkManager.getCallback("slimic"));
    }

    @Test
    void serverConfigIsReadFromTheWorldAndOutOfRangeValuesAreCorrected(@TempDir Path world) throws Exception {
        // The first start must write slimic-server.toml under the world's serverconfig folder with
        // its default values, such as 8 ender anchors.
        StandInLauncher.startServer(world);
        Path file = world.resolve("serverconfig/slimic-server.toml");
        assertTrue(Files.exists(file));
        assertEquals(8, SlimicConfig.ENDER_ANCHORS.get());
        // The plain text replace needs the default lines written exactly as "key = value". If a
        // line differs, replace changes nothing and the asserts below fail.
        String text = Files.readString(file).replace("enderAnchorsPerOwner = 8", "enderAnchorsPerOwner = 3")
                .replace("heraldDelayMinutes = 5", "heraldDelayMinutes = 600");
        Files.writeString(file, text);
        StandInLauncher.startServer(world);
        assertEquals(3, SlimicConfig.ENDER_ANCHORS.get());
        // 3 anchors is kept as written, while 600 delay minutes is read back as 60.
        assertEquals(60, SlimicConfig.SIGNALING_DELAY_MINUTES.get());
    }
}
