/*
 * Container menu for the colony bonding station, with two single-item input slots followed by 27
 * main-inventory and 9 hotbar slots of the player. On the server, the m_38946_ override refreshes
 * a ColonyBonding.Check preview before the inherited sync. Six numeric values are then published
 * through NumericContainerData: the problem ordinal, a pending or recovery flag, and four stats of
 * the representative slime. The client reads them back through problem, pending and previewValue.
 * Button ids BIND, UNBIND and RECOVER run server actions in m_6366_ and then resync. Slot clicks,
 * pickups and shift-moves are refused while the station block entity reports busy.
 */
package io.github.tordetix.slimic.menu;

import io.github.tordetix.slimic.block.ColonyBondingStationBlockEntity;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.item.FriendlySlimeItem;
import io.github.tordetix.slimic.registry.ModMenus;
import io.github.tordetix.slimic.world.ColonyBonding;
import io.github.tordetix.slimic.world.ColonyBondingData;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Colony Bonding Station interface with single-slot slime inputs and verdict preview. */
public final class ColonyBondingMenu extends AbstractContainerMenu {
    /**
     * Button ids received by m_6366_.
     */
    public static final int BIND = 0;
    public static final int UNBIND = 1;
    public static final int RECOVER = 2;
    private final Container inputs;
    private final Inventory inventory;
    private final BlockPos position;
    private final NumericContainerData data;
    /**
     * Until the first server check, the menu reports MISSING and all stats read as 0 because there
     * is no representative.
     */
    private ColonyBonding.Check preview = new ColonyBonding.Check(ColonyBonding.Problem.MISSING, null);
    private List<ItemStack> previous = List.of();
    /**
     * The Long.MIN_VALUE sentinel forces a check on the first m_38946_ call, whatever the tick.
     */
    private long checkedAt = Long.MIN_VALUE;

    public ColonyBondingMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        // Client-side constructor: the inputs are a plain two-slot SimpleContainer, and the block
        // position is read from the buffer. As a result, station-specific checks in this class do
        // not apply on the client.
        this(id, inventory, new SimpleContainer(2), buffer.m_130135_());
    }

    public ColonyBondingMenu(int id, Inventory inventory, Container inputs, BlockPos position) {
        super(ModMenus.COLONY_BONDING.get(), id);
        this.inputs = inputs;
        this.inventory = inventory;
        this.position = position;
        // Data layout: 0 is the problem ordinal, 1 is 1.0 when the ledger has a pending bond or a
        // recovery for the player, and 2 to 5 are the representative's values. Without a
        // representative, index 1 and indices 2 to 5 all yield 0.
        data = new NumericContainerData(6, inventory.f_35978_.m_9236_().f_46443_, index -> {
            if (index == 0) {
                return preview.problem().ordinal();
            }
            // Index 1 is computed only for a server player. Otherwise it falls through to the
            // switch below, where default yields 0.
            if (index == 1 && inventory.f_35978_ instanceof ServerPlayer player) {
                ColonyBondingData ledger = ColonyBondingData.get(player.m_284548_());
                return ledger.pending(player.m_20148_()) == null && !ledger.hasRecovery(player.m_20148_()) ? 0.0D : 1.0D;
            }
            FriendlySlime result = preview.representative();
            if (result == null) {
                return 0.0D;
            }
            return switch (index) {
                case 2 -> result.m_21233_();
                case 3 -> result.getCapacity();
                case 4 -> result.m_21133_(Attributes.f_22281_);
                case 5 -> result.getMaxStamina();
                default -> 0.0D;
            };
        });
        m_38884_(data);
        for (int i = 0; i < 2; ++i) {
            // The two input slots sit at x 22 and x 182.
            m_38897_(new Slot(inputs, i, 22 + i * 160, 38) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return stack.m_41720_() instanceof FriendlySlimeItem;
                }

                @Override
                public int m_6641_() {
                    return 1;
                }

                @Override
                public boolean m_8010_(Player player) {
                    // Taking an item requires a valid menu. With a station behind the slot, it
                    // also requires the station not to be busy.
                    if (ColonyBondingMenu.this.m_6875_(player)) {
                        if (inputs instanceof ColonyBondingStationBlockEntity station) return !station.busy;
                        return true;
                    }
                    return false;
                }
            });
        }
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // Inventory indices 9 to 35 fill menu slots 2 to 28, and hotbar indices 0 to 8
                // below fill menu slots 29 to 37. m_7648_ relies on the inputs being slots 0 and
                // 1.
                m_38897_(new Slot(inventory, 9 + row * 9 + column, 79 + column * 18, 158 + row * 18));
            }
        }
        for (int column = 0; column < 9; ++column) m_38897_(new Slot(inventory, column, 79 + column * 18, 216));
        // This runs the override once so that a server menu has a real preview before the first
        // sync.
        m_38946_();
    }

    public ColonyBonding.Problem problem() {
        // The synced value is clamped to the enum's range, so a value below zero selects the first
        // constant and one past the end selects the last. Before data is ready the result is
        // MISSING.
        return !data.isReady()
                ? ColonyBonding.Problem.MISSING
                : ColonyBonding.Problem.values()[Math.max(0, Math.min(
                ColonyBonding.Problem.values().length - 1,
                (int) data.value(0)))];
    }

    public boolean pending() {
        return data.isReady() && data.value(1) != 0.0D;
    }

    public double previewValue(int index) {
        // Only indices 2 to 5 are stat slots. Any other index, or data that is not ready, gives 0.
        return data.isReady() && index >= 2 && index <= 5 ? data.value(index) : 0.0D;
    }

    public static Component message(ColonyBonding.Problem problem) {
        // The translation key is the lowercased enum name, for example MISSING becomes
        // "bonding.slimic.missing".
        return Component.m_237115_("bonding.slimic." + problem.name().toLowerCase(Locale.ROOT));
    }

    @Override
    public void m_38946_() {
        // Only a server player viewing a real station block entity is rechecked.
        if (inventory.f_35978_ instanceof ServerPlayer player && inputs instanceof ColonyBondingStationBlockEntity station) {
            List<ItemStack> now = station.contents();
            long time = player.m_9236_().m_46467_();
            // A recheck happens when no check has run yet, when 20 or more ticks have passed, when
            // previous is still the initial empty list, or when either input differs from the last
            // checked contents under ItemStack.m_41728_. Otherwise the cached preview is reused.
            if (checkedAt == Long.MIN_VALUE || time - checkedAt >= 20L || previous.size() != 2
                    || !ItemStack.m_41728_(previous.get(0), now.get(0))
                    || !ItemStack.m_41728_(previous.get(1), now.get(1))) {
                preview = ColonyBonding.check(player, now);
                previous = now;
                checkedAt = time;
            }
        }
        super.m_38946_();
    }

    @Override
    public boolean m_6875_(Player player) {
        // The player must be alive, not a spectator, and within squared distance 64 of the block
        // centre. On the server, the station's canUse must also pass; the client skips that check
        // because it has no station.
        return player.m_6084_() && !player.m_5833_() && player.m_20238_(position.m_252807_()) <= 64.0D
                && (player.m_9236_().f_46443_ || inputs instanceof ColonyBondingStationBlockEntity station && station.canUse(player));
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        if (player instanceof ServerPlayer server && m_6875_(player)) {
            // BIND and UNBIND need the station block entity, and the player is told the resulting
            // problem as a chat message. RECOVER only needs the ledger. Any other id, or BIND or
            // UNBIND without a station, returns false with no resync.
            if ((id == BIND || id == UNBIND) && inputs instanceof ColonyBondingStationBlockEntity station) {
                server.m_5661_(message(ColonyBonding.execute(server, station, id == UNBIND)), false);
            } else if (id == RECOVER) {
                ColonyBondingData ledger = ColonyBondingData.get(server.m_284548_());
                ledger.recover(server);
            } else return false;

            // Resync at once so the preview and pending flag reflect the action without waiting
            // for the 20-tick recheck.
            m_38946_();
            return true;
        }
        return false;
    }

    @Override
    public void m_150399_(int slot, int button, ClickType action, Player player) {
        // Clicks from an invalid viewer, or while the station is busy, are dropped silently.
        if (m_6875_(player) && (!(inputs instanceof ColonyBondingStationBlockEntity station) || !station.busy)) super.m_150399_(slot, button, action, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Returns empty for an invalid viewer, an out-of-range index, a busy station, or a slot
        // that is empty or cannot be picked up.
        if (!m_6875_(player) || index < 0 || index >= f_38839_.size()
                || inputs instanceof ColonyBondingStationBlockEntity station && station.busy) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_() || !slot.m_8010_(player)) return ItemStack.f_41583_;
        ItemStack item = slot.m_7993_();
        ItemStack before = item.m_41777_();
        // Items in the input slots go back into the player slots, starting from the end of the
        // range. Player items go into input slots 0 and 1.
        boolean moved = index < 2 ? m_38903_(item, 2, f_38839_.size(), true) : m_38903_(item, 0, 2, false);
        if (!moved) return ItemStack.f_41583_;
        // An emptied source slot is cleared; a partly moved one is only marked changed.
        if (item.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();

        slot.m_142406_(player, item);
        // A copy taken before the move is returned so the caller sees what the slot held.
        return before;
    }
}
