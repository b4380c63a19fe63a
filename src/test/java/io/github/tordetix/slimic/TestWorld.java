package io.github.tordetix.slimic;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import io.github.tordetix.slimic.world.SlimicWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.loading.StandInLauncher;
import net.minecraftforge.network.simple.SimpleChannel;

/** What a test acts on: the mod loaded through the launcher and a server on a world folder. */
public final class TestWorld {
    public final MinecraftServer server;
    public final ServerLevel level;

    /**
     * level is the world players join and the one the tests set against slimic(), such as spawning
     * and ruins that must not appear here.
     */
    private TestWorld(MinecraftServer server) {
        this.server = server;
        this.level = server.m_129783_();
    }

    /** A server start; a client start first loads the mod with the client events. */
    public static TestWorld start(Path dir, boolean client) {
        // The mod must be loaded before the server starts. The client flag decides whether client
        // events are registered too, and the server starts on the mod already loaded.
        StandInLauncher.load(client);
        return new TestWorld(StandInLauncher.startServer(dir));
    }

    public static TestWorld start(Path dir) {
        return start(dir, false);
    }

    public ServerLevel slimic() {
        return server.m_129880_(SlimicWorld.DIMENSION);
    }

    /** A survival player in the overworld at pos; its client is the one in this process. */
    public ServerPlayer player(String name, BlockPos pos) {
        // The UUID comes from the name, so the same name always gives the same player id, across
        // starts as well.
        ServerPlayer player = new ServerPlayer(server, level,
            new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        server.m_6846_().addPlayer(player);
        // Packets a test sends with sendToServer arrive on the server as if from this player.
        SimpleChannel.setClientPlayer(player);
        return player;
    }

    /** Sets every block of the box from..to (inclusive) to state. */
    public void fill(ServerLevel in, BlockPos from, BlockPos to, BlockState state) {
        // Both corners are included. For example, (30,63,30)..(50,63,50) sets 21 × 1 × 21 = 441
        // blocks.
        for (BlockPos pos : BlockPos.m_121940_(from, to)) in.m_7731_(pos, state, 3);
    }
}
