/*
 * Holds the anchor, rotation and zone number that tie one relay to a sanctum site; bind sets them
 * and saves keep them. Every 20 game ticks, tick looks for players inside the zone's box and
 * within range, records their visits in SanctumSites and activates the zone's encounter through
 * SanctumEncounters. Use by a nearby player checks the same site and keeps activating the
 * encounter until SanctumEncounters reports the zone cleared. After that it asks SanctumSites to
 * grant the zone's reward and sends a message keyed by the result. An unbound relay does nothing
 * on tick and says so on use.
 */
package io.github.tordetix.slimic.block;

import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.world.SanctumEncounters;
import io.github.tordetix.slimic.world.SanctumSites;
import io.github.tordetix.slimic.world.SlimicWorld;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Binds a sanctum zone to its site: players in the zone near it register and visit the site and wake
 * the zone's encounter; once the zone is cleared, using the relay delivers the zone's reward.
 */
public final class SanctumRelayBlockEntity extends BlockEntity {
    /**
     * Radius in blocks, compared squared (32 * 32 = 1024) against m_20238_ in tick.
     */
    private static final double WAKE_RANGE = 32.0;

    /**
     * Null until bind runs or a save holding SanctumAnchor is loaded; while it is null, tick
     * returns at once and site gives null.
     */
    private BlockPos anchor;
    private int rotation;
    private int zone;

    public SanctumRelayBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.SANCTUM_RELAY_ENTITY.get(), pos, state);
    }

    /**
     * Normalizes its input: rotation -1 becomes 3 and 5 becomes 1, zone 7 becomes 4 and -2 becomes
     * 0, so inZone and rewards only ever see 0..3 and 0..4.
     */
    public void bind(BlockPos anchor, int rotation, int zone) {
        this.anchor = anchor.m_7949_();
        this.rotation = Math.floorMod(rotation, 4);
        this.zone = Math.max(0, Math.min(4, zone));
        m_6596_();
    }

    /**
     * Null when unbound or outside SlimicWorld.DIMENSION; otherwise every call gets the site from
     * SanctumSites.register with the stored anchor and rotation.
     */
    private SanctumSites.Site site(ServerLevel level) {
        if (anchor == null || !level.m_46472_().equals(SlimicWorld.DIMENSION)) return null;
        return SanctumSites.get(level).register(level, anchor, rotation);
    }

    // Whether a position lies in this relay's zone, laid out like FallenSanctumPiece's bounding box.
    private boolean inZone(BlockPos pos) {
        int dx = pos.m_123341_() - anchor.m_123341_(), dy = pos.m_123342_() - anchor.m_123342_();
        int dz = pos.m_123343_() - anchor.m_123343_();
        // Turns the world offset into the piece's own frame; for example rotation 1 with dx = -10,
        // dz = 3 gives x = 3, z = 10.
        int x = switch (rotation) { case 1 -> dz; case 2 -> -dx; case 3 -> -dz; default -> dx; };
        int z = switch (rotation) { case 1 -> -dx; case 2 -> -dz; case 3 -> dx; default -> dz; };
        // Zones are 16-deep bands along local z, with the first and last stretched to the box
        // edges: 0 is -56..-25, 1 is -24..-9, 2 is -8..7, 3 is 8..23 and 4 is 24..55, so the
        // example z = 10 falls in zone 3.
        int start = zone == 0 ? -56 : -40 + zone * 16, end = zone == 4 ? 55 : -25 + zone * 16;
        // Every zone shares the x span -56..55 and the height span -16..48 relative to the anchor;
        // callers must have an anchor set.
        return x >= -56 && x <= 55 && dy >= -16 && dy <= 48 && z >= start && z <= end;
    }

    private static void message(ServerPlayer player, String key) {
        // The key is appended to a fixed prefix, so "unbound" gives
        // message.slimic.sanctum_unbound.
        player.m_5661_(Component.m_237115_("message.slimic.sanctum_" + key), false);
    }

    // Courtyard and gallery hand out their seals, the core chamber the synthesis core.
    private static List<ItemStack> rewards(int zone) {
        // Any zone other than the two seal zones and 4 gets an empty list, which use reports as
        // quiet.
        return switch (zone) {
            case SanctumSites.COURTYARD -> List.of(new ItemStack(ModItems.ROYAL_COURTYARD_SEAL.get()));
            case SanctumSites.GALLERY -> List.of(new ItemStack(ModItems.ROYAL_GALLERY_SEAL.get()));
            case 4 -> List.of(new ItemStack(ModItems.ROYAL_SYNTHESIS_CORE.get()));
            default -> List.of();
        };
    }

    public static void tick(Level world, BlockPos pos, BlockState state, SanctumRelayBlockEntity relay) {
        // Runs only on a ServerLevel, only for a bound relay, and only when m_46467_ is a multiple
        // of 20, so players are scanned on one tick in twenty.
        if (!(world instanceof ServerLevel level) || relay.anchor == null || level.m_46467_() % 20 != 0) return;
        // A player counts only when m_6084_ holds, m_5833_ does not, the player's block position
        // lies in this zone's box and the player is within WAKE_RANGE of the relay's centre.
        List<ServerPlayer> near = level.m_6907_().stream()
                .filter(player -> player.m_6084_() && !player.m_5833_() && relay.inZone(player.m_20183_())
                        && player.m_20238_(pos.m_252807_()) <= WAKE_RANGE * WAKE_RANGE)
                .toList();
        // With nobody near, the site is never looked up, so register is not called.
        if (near.isEmpty()) return;
        SanctumSites.Site site = relay.site(level);
        if (site == null) return;
        SanctumSites data = SanctumSites.get(level);
        // Each near player gets a visit, but the encounter is activated once per scan however many
        // players there are.
        for (ServerPlayer player : near) data.visit(site, player.m_20148_());
        SanctumEncounters.activate(level, site, relay.zone);
    }

    public void use(ServerPlayer player) {
        // A squared distance of 64 means an 8-block reach from the relay's centre; players farther
        // away get no reply at all.
        if (!(f_58857_ instanceof ServerLevel level) || player.m_20238_(f_58858_.m_252807_()) > 64) return;
        SanctumSites.Site site = site(level);
        if (site == null) {
            message(player, "unbound");
            return;
        }
        SanctumSites data = SanctumSites.get(level);
        // The visit is recorded before the cleared check, so a refused user still counts as having
        // visited.
        data.visit(site, player.m_20148_());
        // While the zone is not cleared, use also activates its encounter, just as tick does.
        if (!SanctumEncounters.cleared(level, site, zone)) {
            SanctumEncounters.activate(level, site, zone);
            message(player, "guarded");
            return;
        }
        List<ItemStack> rewards = rewards(zone);
        if (rewards.isEmpty()) {
            message(player, "quiet");
            return;
        }
        // grantResult decides the outcome, and its name() lowercased with Locale.ROOT forms the
        // key, so a result named X reads message.slimic.sanctum_reward_x whatever the default
        // locale is.
        SanctumSites.GrantResult result = data.grantResult(player, site, zone, rewards);
        message(player, "reward_" + result.name().toLowerCase(Locale.ROOT));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The anchor is written only when bound; load turns a missing tag back into null.
        if (anchor != null) tag.m_128365_("SanctumAnchor", NbtUtils.m_129224_(anchor));
        tag.m_128405_("SanctumRotation", rotation);
        tag.m_128405_("SanctumZone", zone);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        anchor = tag.m_128425_("SanctumAnchor", Tag.TAG_COMPOUND)
                ? NbtUtils.m_129239_(tag.m_128469_("SanctumAnchor")) : null;
        // Loaded values are clamped the same way bind clamps them, so any stored number lands in
        // range.
        rotation = Math.floorMod(tag.m_128451_("SanctumRotation"), 4);
        zone = Math.max(0, Math.min(4, tag.m_128451_("SanctumZone")));
    }
}
