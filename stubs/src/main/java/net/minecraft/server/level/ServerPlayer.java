// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerPlayer. Written from the mod's calls; no part of the mod.
package net.minecraft.server.level;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private GameType gameMode = GameType.SURVIVAL;
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_8924_ = server;
        this.m_143403_(GameType.SURVIVAL);
    }

    public ServerLevel m_284548_() { return (ServerLevel) this.m_9236_(); }

    // ---- game mode ----
    public boolean m_143403_(GameType mode) {
        boolean changed = mode != this.gameMode;
        this.gameMode = mode;
        Abilities abilities = this.m_150110_();
        abilities.f_35936_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        abilities.f_35937_ = mode == GameType.CREATIVE;
        abilities.f_35934_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        abilities.f_35935_ = mode == GameType.SPECTATOR || abilities.f_35935_ && abilities.f_35936_;
        abilities.f_35938_ = mode == GameType.SURVIVAL || mode == GameType.CREATIVE;
        return changed;
    }
    public GameType gameMode() { return gameMode; }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    // ---- connection (in-process: there is none) ----
    public boolean m_9232_() { return disconnected; }

    // ---- moving ----
    public void m_8999_(ServerLevel destination, double x, double y, double z, float yRot, float xRot) {
        this.m_8127_();
        if (destination == this.m_9236_()) {
            this.m_7678_(x, y, z, yRot, xRot);
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, destination.m_46472_()))) return;
        this.moveToLevel(destination);
        this.m_7678_(x, y, z, yRot, xRot);
    }

    private void moveToLevel(ServerLevel destination) {
        this.m_142467_(Entity.RemovalReason.CHANGED_DIMENSION);
        this.m_146912_();
        this.m_284127_(destination);
        destination.m_7967_(this);
    }

    @Override
    @Nullable
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        // Leaving the End for the overworld goes through the teleporter here too, whereas vanilla,
        // with its own teleporter, removes the player and shows the end credits; in this stub no
        // packets or advancement triggers follow the move.
        if (!(this.m_9236_() instanceof ServerLevel origin) || this.m_213877_()) return null;
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, destination.m_46472_()))) return null;
        PortalInfo info = teleporter.getPortalInfo(this, destination, this::m_7937_);
        if (info == null) return null;
        return teleporter.placeEntity(this, origin, destination, this.m_146908_(), spawnPortal -> {
            this.m_8127_();
            this.moveToLevel(destination);
            this.m_7678_(info.f_77676_.f_82479_, info.f_77676_.f_82480_, info.f_77676_.f_82481_, info.f_77678_, info.f_77679_);
            this.m_20256_(info.f_77677_);
            return this;
        });
    }
}
