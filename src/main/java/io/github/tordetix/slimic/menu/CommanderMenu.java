/*
 * Menu for a commander slime that pages through either the companions in the CompanionRegistry or
 * a player roster, six rows at a time. Action requests go through perform, which checks the
 * viewer, throttles accepted actions, changes the view or the registry and replies with a page
 * built by createPage. m_38946_ also pushes pages on a timer. Pages received on this side are kept
 * by accept only when their menu id equals this menu's.
 */
package io.github.tordetix.slimic.menu;

import com.mojang.authlib.GameProfile;

import io.github.tordetix.slimic.entity.CommanderSlime;
import io.github.tordetix.slimic.entity.CompanionRegistry;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.network.CommanderPackets;
import io.github.tordetix.slimic.network.ModNetwork;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModMenus;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

public final class CommanderMenu extends AbstractContainerMenu {
	/**
	 * Rows per page in both views; createPage derives the page count from it by ceiling division.
	 */
	public static final int PAGE_SIZE = 6;
	/**
	 * Action codes for perform: the first two switch the view and page, and the rest act through
	 * the registry or the commander.
	 */
	public static final int COMPANIONS = 0;
	public static final int PLAYERS = 1;
	public static final int SET_TAG = 2;
	public static final int GATHER = 3;
	public static final int SHARE = 4;
	public static final int ENEMY = 5;
	private final CommanderSlime commander;
	private final Player viewer;
	/**
	 * True while the player roster is shown instead of companions; only perform sets it.
	 */
	private boolean players;
	/**
	 * Requested page index; createPage clamps it to the last page, so it can move down when a list
	 * shrinks.
	 */
	private int page;
	private int refresh;
	/**
	 * Long.MIN_VALUE means no action has been accepted yet, so the first action is never
	 * throttled, and the guard keeps now minus this value from overflowing.
	 */
	private long lastActionTick = Long.MIN_VALUE;
	/**
	 * Latest page stored by accept; null until one arrives.
	 */
	private CommanderPackets.Page snapshot;

	public CommanderMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
		this(id, inventory, resolve(inventory, buffer));
	}

	/**
	 * Looks up the entity whose id the buffer holds in the player's level.
	 */
	private static CommanderSlime resolve(Inventory inventory, FriendlyByteBuf buffer) {
		var entity = inventory.f_35978_.m_9236_().m_6815_(buffer.m_130242_());
		if (entity instanceof CommanderSlime commander) return commander;
		// Placeholder so the client menu can still open; it is discarded immediately
		var missing = ModEntities.COMMANDER_SLIME.get().m_20615_(inventory.f_35978_.m_9236_());
		// m_20615_ can return null, and a menu cannot be built without a slime.
		if (missing == null) throw new IllegalStateException("Commander entity type is unavailable");
		missing.m_146870_();
		return missing;
	}

	public CommanderMenu(int id, Inventory inventory, CommanderSlime slime) {
		super(ModMenus.COMMANDER.get(), id);
		commander = Objects.requireNonNull(slime);
		viewer = inventory.f_35978_;
	}

	public CommanderSlime commander() {
		return commander;
	}

	public CommanderPackets.Page snapshot() {
		return snapshot;
	}

	public void accept(CommanderPackets.Page value) {
		if (value.menuId() == f_38840_) snapshot = value;
	}

	@Override
	public ItemStack m_7648_(Player player, int slot) {
		return ItemStack.f_41583_;
	}

	/**
	 * Every condition must hold; perform and send both rely on this check, so a viewer who fails
	 * it gets no actions and no pages.
	 */
	@Override
	public boolean m_6875_(Player player) {
		return !player.m_5833_()
			&& player.m_6084_()
			&& commander.m_6084_()
			&& !commander.m_213877_()
			&& player.m_9236_() == commander.m_9236_()
			&& commander.canManage(player)
			&& player.m_20280_(commander) <= 64;
	}

	/**
	 * A target counts as known when m_11259_ finds it or it is already a co-owner or enemy, so an
	 * existing relation can still be toggled while that player is absent.
	 */
	private boolean knownPlayer(ServerPlayer player, UUID target, CompanionRegistry registry) {
		return player.f_8924_.m_6846_().m_11259_(target) != null
			|| registry.coOwners(commander.m_21805_()).contains(target)
			|| registry.enemies(commander.m_21805_()).contains(target);
	}

	/**
	 * Returns whether the action was accepted. The early returns send nothing, but any action
	 * reaching the end sends a fresh page, accepted or not.
	 */
	public boolean perform(ServerPlayer player, int action, int selectedPage, UUID target, String tag) {
		// The 24-character tag cap applies to every action, even those that ignore the tag.
		if (!m_6875_(player) || player.f_36096_ != this || tag.length() > 24) return false;
		var now = player.m_9236_().m_46467_();
		// If an action is accepted at tick 100, a request at tick 101 is refused and one at tick
		// 102 passes.
		if (lastActionTick != Long.MIN_VALUE && now - lastActionTick < 2) return false;
		var registry = CompanionRegistry.get(player.f_8924_);
		boolean accepted;
		switch (action) {
			case COMPANIONS, PLAYERS -> {
				// Negative or very large pages are refused here; pages past the end of the list
				// are clamped later by createPage.
				if (selectedPage < 0 || selectedPage > 16666) return false;
				players = action == PLAYERS;
				page = selectedPage;
				accepted = true;
			}
			case SET_TAG -> accepted = registry.setTag(commander.m_21805_(), target, tag);
			case GATHER -> accepted = commander.gather(player, tag);
			case SHARE, ENEMY -> {
				// Sharing and enemy edits need the player's m_20148_ to equal the commander's
				// m_21805_, the same test as the page's last flag.
				if (!player.m_20148_().equals(commander.m_21805_()) || !knownPlayer(player, target, registry)) return false;
				boolean share = action == SHARE;
				// add is true when the target is missing from the chosen set, so repeating a
				// request toggles it on and off.
				boolean add = !(share ? registry.coOwners(commander.m_21805_()) : registry.enemies(commander.m_21805_())).contains(target);
				// A merge conflict only sends a message; the relation change still goes ahead.
				if (share && add && registry.commanderMergeConflict(commander.m_21805_(), target)) {
					player.m_5661_(Component.m_237115_("message.slimic.commander_group_merge"), true);
				}
				accepted = registry.setRelation(commander.m_21805_(), target, share, add);
				if (accepted) {
					// Every FriendlySlime found in any level that shares the commander's m_21805_
					// recomputes its access after the change.
					for (var level : player.f_8924_.m_129785_()) {
						for (var entity : level.m_8583_()) {
							if (entity instanceof FriendlySlime slime && commander.m_21805_().equals(slime.m_21805_())) slime.refreshOwnerAccess();
						}
					}
				}
			}
			default -> {
				return false;
			}
		}
		// Only accepted actions restart the throttle, so a refused request does not delay the next
		// one.
		if (accepted) lastActionTick = now;
		send(player);
		return accepted;
	}

	/**
	 * Builds one page for the current view and clamps page in place, so later refreshes use the
	 * clamped index.
	 */
	public CommanderPackets.Page createPage(ServerPlayer player) {
		var registry = CompanionRegistry.get(player.f_8924_);
		var rows = new ArrayList<CommanderPackets.Row>();
		int pages;
		if (players) {
			// The TreeSet merges duplicates from the three sources and orders ids, so rows stay in
			// the same places between refreshes.
			var ids = new TreeSet<UUID>();
			player.f_8924_.m_6846_().m_11314_().forEach(p -> ids.add(p.m_20148_()));
			ids.addAll(registry.coOwners(commander.m_21805_()));
			ids.addAll(registry.enemies(commander.m_21805_()));
			ids.remove(commander.m_21805_());
			var all = new ArrayList<>(ids);
			// With 13 ids there are (13+5)/6 = 3 pages, a stored page of 5 becomes 2, and the loop
			// covers index 12 only. An empty list still gives one empty page.
			pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			page = Math.min(page, pages - 1);
			for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) {
				var id = all.get(i);
				var online = player.f_8924_.m_6846_().m_11259_(id);
				var cached = player.f_8924_.m_129927_().m_11002_(id);
				// Name falls back from the online profile to the cached profile, then to the first
				// eight characters of the UUID.
				var name = online != null ? online.m_36316_().getName() : cached.map(GameProfile::getName).orElse(id.toString().substring(0, 8));
				rows.add(new CommanderPackets.Row(
					id,
					Component.m_237113_(name),
					Component.m_237115_("screen.slimic.roster." + (online != null ? "online" : "offline")),
					Component.m_237119_(),
					"",
					registry.coOwners(commander.m_21805_()).contains(id),
					registry.enemies(commander.m_21805_()).contains(id),
					online != null
				));
			}
		} else {
			var all = registry.owned(commander.m_21805_());
			pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			page = Math.min(page, pages - 1);
			for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) {
				var e = all.get(i);
				var dimension = ResourceLocation.m_135820_(e.dimension());
				// A dimension that parses to null or matches no level leaves level null, so the
				// row shows as not loaded.
				var level = dimension == null ? null : player.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimension));
				boolean loaded = level != null && level.m_8791_(e.id()) instanceof FriendlySlime;
				var name = !e.name().isEmpty() ? Component.m_237113_(e.name()) : Component.m_237115_("entity." + e.type().replace(':', '.'));
				// WORLD entries show loaded or unloaded; any other location uses its lowercased
				// enum name.
				var location = Component.m_237115_("screen.slimic.roster." + (e.location() == CompanionRegistry.Location.WORLD ? loaded ? "loaded" : "unloaded" : e.location().name().toLowerCase(Locale.ROOT)));
				var order = Component.m_237115_(e.order().equals("HEAL") && e.type().equals(ModEntities.ABUNDANCE_SLIME.getId().toString()) ? "screen.slimic.abundance" : "roster.slimic.order." + e.order().toLowerCase(Locale.ROOT));
				// Reason NONE shows the state key. Otherwise the reason key is shown, with
				// SEEDS_MISSING on a lumberjack slime mapped to saplings_missing.
				var status = e.reason().equals("NONE")
					? Component.m_237115_("roster.slimic.state." + e.state().toLowerCase(Locale.ROOT))
					: Component.m_237115_("roster.slimic.reason." + (e.reason().equals("SEEDS_MISSING") && e.type().equals(ModEntities.LUMBERJACK_SLIME.getId().toString()) ? "saplings_missing" : e.reason().toLowerCase(Locale.ROOT)));
				// Health values are rounded up, so 7.2 is shown as 8.
				var detail = Component.m_237110_("screen.slimic.roster.detail", location, order, status, (int) Math.ceil(e.health()), (int) Math.ceil(e.maximumHealth()));
				var pos = Component.m_237113_(e.dimension() + " " + e.position().m_123341_() + ", " + e.position().m_123342_() + ", " + e.position().m_123343_());
				rows.add(new CommanderPackets.Row(e.id(), name, detail, pos, e.tag(), false, false, loaded));
			}
		}
		return new CommanderPackets.Page(f_38840_, players, page, pages, commander.getStamina(), commander.getMaxStamina(), commander.gathered(), commander.requested(), player.m_20148_().equals(commander.m_21805_()), rows);
	}

	private void send(ServerPlayer player) {
		// Sends nothing once the menu is no longer valid or no longer the player's open menu.
		if (m_6875_(player) && player.f_36096_ == this) ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), createPage(player));
	}

	@Override
	public void m_38946_() {
		super.m_38946_();
		// Push a fresh roster page to the viewer once per second
		if (viewer instanceof ServerPlayer player && refresh++ % 20 == 0) send(player);
	}
}
