/*
 * Slotless menu for a CommandSlime. The server builds paged snapshots, as CommandPackets.Page,
 * listing either the owner's companions or a roster of players, and sends them to the viewer; the
 * client keeps the latest matching page through accept. Actions arrive through perform, which
 * validates the viewer, rate-limits accepted actions, and applies the change to CompanionRegistry
 * or the slime. It then resends the page. The players flag and page number persist between calls,
 * and createPage clamps the page to the available range. Every 20th m_38946_ call also pushes a
 * fresh page.
 */
package io.github.tordetix.slimic.menu;

import com.mojang.authlib.GameProfile;

import io.github.tordetix.slimic.entity.CommandSlime;
import io.github.tordetix.slimic.entity.CompanionRegistry;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.network.CommandPackets;
import io.github.tordetix.slimic.network.ModNetwork;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModMenus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

/** Bounded paged screen state shared by the authoritative server and display client. */
public final class CommandMenu extends AbstractContainerMenu {
    /**
     * Number of rows per page in either list.
     */
    public static final int PAGE_SIZE = 6;
    /**
     * Action ids for perform. COMPANIONS and PLAYERS also choose which list createPage builds.
     */
    public static final int COMPANIONS = 0;
    public static final int PLAYERS = 1;
    public static final int SET_TAG = 2;
    public static final int GATHER = 3;
    public static final int SHARE = 4;
    public static final int ENEMY = 5;
    private final CommandSlime command;
    private final Player viewer;
    private boolean players;
    private int page;
    private int refresh;
    private long lastActionTick = Long.MIN_VALUE;
    /**
     * Stays null on the client until a page for this menu id arrives.
     */
    private CommandPackets.Page snapshot;

    public CommandMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, resolve(inventory, buffer));
    }

    private static CommandSlime resolve(Inventory inventory, FriendlyByteBuf buffer) {
        // The entity id read from the buffer is looked up in the viewer's level.
        Entity entity = inventory.f_35978_.m_9236_().m_6815_(buffer.m_130242_());
        if (entity instanceof CommandSlime command) {
            return command;
        }

        // If the id does not resolve to a CommandSlime, a fresh one is created and discarded with
        // m_146870_. The menu then has a non-null slime that never passes the removal check in
        // m_6875_. Failing to create it is an error.
        CommandSlime missing = ModEntities.COMMAND_SLIME.get().m_20615_(inventory.f_35978_.m_9236_());
        if (missing == null) {
            throw new IllegalStateException("Command Slime entity type is unavailable");
        }

        missing.m_146870_();
        return missing;
    }

    public CommandMenu(int id, Inventory inventory, CommandSlime slime) {
        super(ModMenus.COMMAND.get(), id);
        this.command = Objects.requireNonNull(slime);
        this.viewer = inventory.f_35978_;
    }

    public CommandSlime command() {
        return command;
    }

    public CommandPackets.Page snapshot() {
        return snapshot;
    }

    public void accept(CommandPackets.Page value) {
        // Pages carrying another menu's container id are ignored, for example a late packet sent
        // to a menu that has since closed.
        if (value.menuId() == f_38840_) {
            snapshot = value;
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int slot) {
        // With no slots, shift-clicking never moves anything.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The viewer must be alive and not a spectator, in the same level as a live, non-removed
        // slime, permitted by canManage, and within squared distance 64 of it.
        return !player.m_5833_()
                && player.m_6084_()
                && command.m_6084_()
                && !command.m_213877_()
                && player.m_9236_() == command.m_9236_()
                && command.canManage(player)
                && player.m_20280_(command) <= 64.0D;
    }

    /**
     * A target counts as known when it is online, or is already a co-owner or an enemy of the
     * slime's owner.
     */
    private boolean knownPlayer(ServerPlayer player, UUID target, CompanionRegistry registry) {
        return player.f_8924_.m_6846_().m_11259_(target) != null
                || registry.coOwners(command.m_21805_()).contains(target)
                || registry.enemies(command.m_21805_()).contains(target);
    }

    public boolean perform(ServerPlayer player, int action, int selectedPage, UUID target, String tag) {
        // The viewer's open menu must be this instance, and the tag may be at most 24 characters.
        if (!m_6875_(player) || player.f_36096_ != this || tag.length() > 24) {
            return false;
        }

        long now = player.m_9236_().m_46467_();
        // Only accepted actions update lastActionTick. With an accepted action at tick 100,
        // another at tick 101 is refused, while one at tick 102 goes through.
        if (lastActionTick != Long.MIN_VALUE && now - lastActionTick < 2L) {
            return false;
        }

        CompanionRegistry registry = CompanionRegistry.get(player.f_8924_);
        boolean accepted;
        switch (action) {
            case COMPANIONS, PLAYERS -> {
                // The page is bounded here, and createPage later clamps it again to the real page
                // count.
                if (selectedPage < 0 || selectedPage > 16666) {
                    return false;
                }
                players = action == PLAYERS;
                page = selectedPage;
                accepted = true;
            }
            case SET_TAG -> accepted = registry.setTag(command.m_21805_(), target, tag);
            case GATHER -> accepted = command.gather(player, tag);
            case SHARE, ENEMY -> {
                // Only the owner may change relations, and only for a known player.
                if (!player.m_20148_().equals(command.m_21805_()) || !knownPlayer(player, target, registry)) {
                    return false;
                }
                boolean shared = action == SHARE;
                // Each press toggles the relation: enabled is true when the target is not yet in
                // the relevant set. SHARE on an existing co-owner therefore removes them.
                boolean enabled = !(shared
                        ? registry.coOwners(command.m_21805_())
                        : registry.enemies(command.m_21805_())).contains(target);
                // The merge warning is shown only when a co-owner is being added, and the change
                // still goes ahead.
                if (shared && enabled && registry.commandMergeConflict(command.m_21805_(), target)) {
                    player.m_5661_(Component.m_237115_("message.slimic.commander_group_merge"), true);
                }
                accepted = registry.setRelation(command.m_21805_(), target, shared, enabled);
            }
            default -> {
                return false;
            }
        }
        if (accepted) {
            if (action == SHARE || action == ENEMY) {
                // After a relation change, the entities of every server level are scanned. Each
                // FriendlySlime with the same owner refreshes its access.
                for (ServerLevel level : player.f_8924_.m_129785_()) {
                    for (Entity entity : level.m_8583_()) {
                        if (entity instanceof FriendlySlime slime && command.m_21805_().equals(slime.m_21805_())) {
                            slime.refreshOwnerAccess();
                        }
                    }
                }
            }
            lastActionTick = now;
        }
        // Early refusals return without a page, but once an action is applied, a page is sent
        // whether or not it was accepted, keeping the client in step with the registry.
        send(player);
        return accepted;
    }

    public CommandPackets.Page createPage(ServerPlayer player) {
        CompanionRegistry registry = CompanionRegistry.get(player.f_8924_);
        ArrayList<CommandPackets.Row> rows = new ArrayList<>();
        int pages;
        if (players) {
            // The TreeSet merges online players, co-owners and enemies with duplicates removed, in
            // a fixed sorted order. The owner is then dropped from it.
            TreeSet<UUID> ids = new TreeSet<>();
            player.f_8924_.m_6846_().m_11314_().forEach(p -> ids.add(p.m_20148_()));
            ids.addAll(registry.coOwners(command.m_21805_()));
            ids.addAll(registry.enemies(command.m_21805_()));
            ids.remove(command.m_21805_());
            ArrayList<UUID> all = new ArrayList<>(ids);
            // Pages are the row count divided by PAGE_SIZE, rounded up, with at least 1. For
            // example, 13 ids give 3 pages, a requested page 5 is clamped to 2, and that page
            // holds only index 12.
            pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            page = Math.min(page, pages - 1);
            for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) {
                UUID id = all.get(i);
                ServerPlayer online = player.f_8924_.m_6846_().m_11259_(id);
                Optional<GameProfile> cached = player.f_8924_.m_129927_().m_11002_(id);
                // The name comes from the online player if present, then the server's cached
                // profile, and otherwise the first 8 characters of the UUID.
                String name = online != null
                        ? online.m_36316_().getName()
                        : cached.map(GameProfile::getName).orElse(id.toString().substring(0, 8));
                rows.add(new CommandPackets.Row(id, Component.m_237113_(name),
                        Component.m_237115_("screen.slimic.roster." + (online != null ? "online" : "offline")), Component.m_237119_(), "",
                        registry.coOwners(command.m_21805_()).contains(id),
                        registry.enemies(command.m_21805_()).contains(id), online != null));
            }
        } else {
            List<CompanionRegistry.Entry> all = registry.owned(command.m_21805_());
            pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            page = Math.min(page, pages - 1);
            for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) {
                CompanionRegistry.Entry e = all.get(i);
                // An unparsable dimension string, or a level that is not loaded, leaves level
                // null, so the entry shows as not loaded.
                ResourceLocation dimension = ResourceLocation.m_135820_(e.dimension());
                ServerLevel level = dimension == null
                        ? null
                        : player.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimension));
                boolean loaded = level != null && level.m_8791_(e.id()) instanceof FriendlySlime;
                // Without a custom name, the type's colon becomes a dot for the translation key,
                // for example "a:b" becomes "entity.a.b".
                MutableComponent name = !e.name().isEmpty()
                        ? Component.m_237113_(e.name())
                        : Component.m_237115_("entity." + e.type().replace(':', '.'));
                // WORLD entries are split into loaded and unloaded. Any other location uses its
                // lowercased enum name.
                MutableComponent location = Component.m_237115_("screen.slimic.roster."
                        + (e.location() == CompanionRegistry.Location.WORLD
                                ? (loaded ? "loaded" : "unloaded")
                                : e.location().name().toLowerCase(Locale.ROOT)));
                // The HEAL order on an abundance slime uses its own key instead of the generic
                // order key.
                MutableComponent order = Component.m_237115_(e.order().equals("HEAL")
                        && e.type().equals(ModEntities.ABUNDANCE_SLIME.getId().toString())
                        ? "screen.slimic.abundance"
                        : "roster.slimic.order." + e.order().toLowerCase(Locale.ROOT));
                // With no reason, the status shows the state. SEEDS_MISSING on a logging slime is
                // shown as saplings_missing.
                MutableComponent status = e.reason().equals("NONE")
                        ? Component.m_237115_("roster.slimic.state." + e.state().toLowerCase(Locale.ROOT))
                        : Component.m_237115_("roster.slimic.reason." + (e.reason().equals("SEEDS_MISSING")
                                && e.type().equals(ModEntities.LOGGING_SLIME.getId().toString())
                                        ? "saplings_missing"
                                        : e.reason().toLowerCase(Locale.ROOT)));
                MutableComponent detail = Component.m_237110_(
                        "screen.slimic.roster.detail", location, order, status,
                        healthText(e.health()), healthText(e.maximumHealth()));
                MutableComponent pos = Component.m_237113_(e.dimension() + " "
                        + e.position().m_123341_() + ", " + e.position().m_123342_() + ", " + e.position().m_123343_());
                rows.add(new CommandPackets.Row(e.id(), name, detail, pos, e.tag(), false, false, loaded));
            }
        }

        // The last flag tells the client whether the viewer is the owner.
        return new CommandPackets.Page(f_38840_, players, page, pages, command.getStamina(),
                command.getMaxStamina(), command.gathered(), command.requested(),
                player.m_20148_().equals(command.m_21805_()), rows);
    }

    private static String healthText(float value) {
        // Health is rounded up, so 0.2 shows as "1". A value above Integer.MAX_VALUE, such as
        // 3e10, is shown as "3.00e+10" rather than being cut off by the int cast.
        double rounded = Math.ceil(value);
        return rounded <= Integer.MAX_VALUE
                ? Integer.toString((int) rounded)
                : String.format(Locale.ROOT, "%.2e", rounded);
    }

    private void send(ServerPlayer player) {
        // Nothing is sent once the viewer is out of range or has switched to another menu.
        if (m_6875_(player) && player.f_36096_ == this) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), createPage(player));
        }
    }

    @Override
    public void m_38946_() {
        super.m_38946_();
        // refresh is incremented after the test, so the first call sends at once and later sends
        // follow on every 20th call.
        if (viewer instanceof ServerPlayer player && refresh++ % 20 == 0) {
            send(player);
        }
    }
}
