/*
 * Adds a map item that finds a sanctum, or an assembly chamber for the assembly variant, and binds
 * itself to that site. It works only in the Slimic dimension. Using a bound map reports the
 * rounded distance to its anchor. Using an unbound map starts a background search that is locked
 * per player in SEARCHING. A nonce written into the stack's tag lets the completion, run back on
 * the server thread, find the same stack again and bind it. Binding stores the site data under the
 * variant's key and attaches a vanilla map with a decoration, and the inventory tick keeps that
 * map updated.
 */
package io.github.tordetix.slimic.item;

import com.mojang.logging.LogUtils;

import io.github.tordetix.slimic.config.SlimicConfig;
import io.github.tordetix.slimic.world.AssemblyPlacement;
import io.github.tordetix.slimic.world.AssemblySites;
import io.github.tordetix.slimic.world.SanctumPlacement;
import io.github.tordetix.slimic.world.SanctumSites;
import io.github.tordetix.slimic.world.SlimicWorld;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class KingdomMapItem extends net.minecraft.world.item.MapItem {
	public static final String BINDING = "SlimicKingdomMap";
	/**
	 * Maps a player's UUID to the nonce of that player's pending search. Entries are removed with
	 * remove(key, value), so a finishing search only clears its own entry and never a newer one
	 * started after clearSearches.
	 */
	private static final Map<UUID, UUID> SEARCHING = new ConcurrentHashMap<>();
	/**
	 * True for the assembly-chamber variant, which switches the tag key, the message keys, the
	 * search and the bind method.
	 */
	private final boolean assembly;

	/**
	 * Drops every search lock at once. Searches still running will still complete and look up
	 * their stack by nonce.
	 */
	public static void clearSearches() {
		SEARCHING.clear();
	}

	public KingdomMapItem(Properties properties) {
		this(properties, false);
	}

	public KingdomMapItem(Properties properties, boolean assembly) {
		super(properties);
		this.assembly = assembly;
	}

	private String bindingKey() {
		// The assembly key is the same string that bindAssembly builds by replacing "Kingdom" in
		// BINDING, so both places must stay in step.
		return assembly ? "SlimicAssemblyMap" : BINDING;
	}

	private String messageKey(String suffix) {
		return "message.slimic." + (assembly ? "assembly_map_" : "map_") + suffix;
	}

	private boolean isBound(ItemStack stack) {
		// A stack counts as bound only when the variant's compound holds a "Site" UUID. A missing
		// tag or compound reads as unbound.
		return stack.m_41782_() && stack.m_41783_().m_128469_(bindingKey()).m_128403_("Site");
	}

	public static boolean bound(ItemStack stack) {
		// Checks only the kingdom key, so an assembly-bound map returns false here.
		return stack.m_41782_() && stack.m_41783_().m_128469_(BINDING).m_128403_("Site");
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player actor,
			InteractionHand hand) {
		ItemStack stack = actor.m_21120_(hand);
		// Client-side use just passes. All searching and binding happens on the server player.
		if (!(actor instanceof ServerPlayer player)) return InteractionResultHolder.m_19090_(stack);
		if (!world.m_46472_().equals(SlimicWorld.DIMENSION)) {
			player.m_5661_(Component.m_237115_(
					"message.slimic.map_dimension"), true);
			return InteractionResultHolder.m_19100_(stack);
		}
		if (isBound(stack)) {
			CompoundTag data = stack.m_41783_().m_128469_(bindingKey());
			BlockPos anchor = NbtUtils.m_129239_(data.m_128469_("Anchor"));
			// Horizontal distance only, so height differences are ignored.
			double distance = Math.hypot(anchor.m_123341_() - player.m_20185_(),
					anchor.m_123343_() - player.m_20189_());
			// Within 64 blocks the map shows the "arrived" message. Otherwise the distance is
			// rounded to a multiple of 32: for example 100 blocks gives 100/32 = 3.125, which
			// rounds to 3, so the message shows 96.
			player.m_5661_(Component.m_237110_(
					messageKey(distance < 64 ? "arrived" : "bound"),
					(int) (Math.round(distance / 32.0) * 32)), true);
			return InteractionResultHolder.m_19090_(stack);
		}
		UUID nonce = UUID.randomUUID();
		// putIfAbsent returns the existing nonce while a search is pending, so a second use only
		// repeats the searching message.
		if (SEARCHING.putIfAbsent(player.m_20148_(), nonce) != null) {
			player.m_5661_(Component.m_237115_(
					messageKey("searching")), true);
			return InteractionResultHolder.m_19090_(stack);
		}
		// The nonce marks this stack so the async result can find it again in the inventory.
		stack.m_41784_().m_128362_("SlimicMapSearch", nonce);
		// The level, origin and radius are read here on the server thread, so the background
		// search works from fixed values.
		ServerLevel level = player.m_284548_();
		BlockPos origin = player.m_20183_();
		int radius = SlimicConfig.SANCTUM_SEARCH_RADIUS.get();
		player.m_5661_(Component.m_237115_(
				messageKey("searching")), true);
		CompletableFuture.supplyAsync(() -> {
			if (!assembly)
				return SanctumPlacement.find(level, origin, radius);
			AssemblyPlacement.Candidate candidate = AssemblyPlacement.find(level, origin, radius);
			// The assembly result is wrapped as a sanctum candidate with rotation 0 so both
			// branches yield one type. Only its anchor is used afterwards.
			return candidate == null ? null : new SanctumPlacement.Candidate(candidate.anchor(), 0);
		}, Util.m_183991_()).whenComplete((candidate, error) -> {
			// If the server has stopped, only the lock is released and no work is scheduled.
			if (level.m_7654_().m_129918_()) {
				SEARCHING.remove(player.m_20148_(), nonce);
				return;
			}
			// The result is handled on the server thread, because the inventory and the item tags
			// are changed there.
			level.m_7654_().execute(() -> {
				SEARCHING.remove(player.m_20148_(), nonce);
				// The lock is already released at this point. A departed or dead player's stack
				// keeps its search tag.
				if (player.m_9232_() || player.m_213877_() || !player.m_6084_()) return;
				ItemStack current = ItemStack.f_41583_;
				// Scans every inventory slot for the stack carrying this nonce, because the player
				// may have moved it. If the stack is gone, nothing happens.
				for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
					ItemStack item = player.m_150109_().m_8020_(i);
					if (item.m_41720_() == this && item.m_41782_() && item.m_41783_().m_128403_("SlimicMapSearch")
							&& nonce.equals(item.m_41783_().m_128342_("SlimicMapSearch"))) {
						current = item;
						break;
					}
				}
				// Also stops if the stack was bound in the meantime.
				if (current.m_41619_() || isBound(current)) return;
				current.m_41783_().m_128473_("SlimicMapSearch");
				if (error != null)
					LogUtils.getLogger().warn("Kingdom map search failed", error);
				// The player changed dimension while the search ran.
				if (player.m_9236_() != level) {
					player.m_5661_(Component.m_237115_(
							"message.slimic.map_dimension"), true);
					return;
				}
				// An exception is treated like "nothing found" after it has been logged.
				if (candidate == null || error != null) {
					player.m_5661_(Component.m_237115_(
							messageKey("not_found")), true);
					return;
				}
				if (assembly) bindAssembly(current, level, candidate.anchor());
				else bind(current, level, candidate);
				// Sends the changed stack to the client.
				player.f_36095_.m_38946_();
				player.m_5661_(Component.m_237115_(
						messageKey("found")), true);
			});
		});
		// The use counts as consumed right away, while the result arrives later.
		return InteractionResultHolder.m_19096_(stack);
	}

	/**
	 * Builds the binding compound with schema 1, dimension, site identity, anchor and rotation. It
	 * creates a vanilla map centred on the anchor at scale 3 and stores that map's id under "map".
	 * A mansion-type decoration is added last.
	 */
	public static void bind(ItemStack stack, ServerLevel level,
			SanctumPlacement.Candidate candidate) {
		BlockPos anchor = candidate.anchor();
		CompoundTag data = new CompoundTag();
		data.m_128405_("Schema", 1);
		data.m_128359_("Dimension", SlimicWorld.DIMENSION.m_135782_().toString());
		data.m_128362_("Site", SanctumSites.identity(level.m_7328_(), anchor));
		data.m_128365_("Anchor", NbtUtils.m_129224_(anchor));
		data.m_128405_("Rotation", candidate.rotation());
		ItemStack vanilla = MapItem.m_42886_(
				level, anchor.m_123341_(), anchor.m_123343_(), (byte) 3, true, true);
		stack.m_41784_().m_128405_("map",
				MapItem.m_151131_(vanilla));
		stack.m_41784_().m_128365_(BINDING, data);
		// The marker sits at the centre of the anchor's 32-block cell. For x = -5, floorDiv gives
		// -1, so the marker lands at -32 + 16 = -16; floorDiv keeps negative coordinates in the
		// correct cell.
		MapItemSavedData.m_77925_(stack, new BlockPos(
						Math.floorDiv(anchor.m_123341_(), 32) * 32 + 16,
						anchor.m_123342_(),
						Math.floorDiv(anchor.m_123343_(), 32) * 32 + 16),
				"fallen_sanctum",
				MapDecoration.Type.MANSION);
	}

	/**
	 * Works like bind but records a "Destination" name and no rotation. Both the map centre and
	 * the monument marker are shifted 62 blocks toward negative z from the anchor, and the marker
	 * is not snapped to a cell.
	 */
	public static void bindAssembly(ItemStack stack, ServerLevel level, BlockPos anchor) {
		CompoundTag data = new CompoundTag();
		data.m_128405_("Schema", 1);
		data.m_128359_("Destination", "abandoned_assembly_chamber");
		data.m_128359_("Dimension", SlimicWorld.DIMENSION.m_135782_().toString());
		data.m_128362_("Site", AssemblySites.identity(level.m_7328_(), anchor));
		data.m_128365_("Anchor", NbtUtils.m_129224_(anchor));
		ItemStack vanilla = MapItem.m_42886_(
				level, anchor.m_123341_(), anchor.m_123343_() - 62, (byte) 3, true, true);
		stack.m_41784_().m_128405_("map", MapItem.m_151131_(vanilla));
		stack.m_41784_().m_128365_(KingdomMapItem.BINDING.replace("Kingdom", "Assembly"), data);
		MapItemSavedData.m_77925_(stack, anchor.m_7918_(0, 0, -62),
				"assembly_chamber", MapDecoration.Type.MONUMENT);
	}

	@Override
	public void m_6883_(ItemStack stack, Level level, Entity entity, int slot,
			boolean selected) {
		// Runs on the server only, for bound maps carried by a player, and updates the map data
		// for that carrier.
		if (!level.f_46443_ && isBound(stack) && entity instanceof Player player) {
			MapItemSavedData data = MapItem.m_42853_(stack, level);
			if (data != null) data.m_77918_(player, stack);
		}
	}

	@Override
	public void m_7373_(ItemStack stack, Level level, List<Component> lines,
			TooltipFlag flag) {
		// The tooltip picks the bound or unbound key for this variant, and the dimension hint is
		// added in every case.
		lines.add(Component.m_237115_(assembly
				? isBound(stack) ? "item.slimic.assembly_clue.bound" : "item.slimic.assembly_clue.unbound"
				: isBound(stack) ? "item.slimic.ancient_kingdom_map.bound"
				: "item.slimic.ancient_kingdom_map.unbound"));
		lines.add(Component.m_237115_("message.slimic.map_dimension"));
	}
}
