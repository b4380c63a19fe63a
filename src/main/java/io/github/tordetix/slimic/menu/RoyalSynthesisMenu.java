/*
 * Drives the royal synthesis screen: four input slots sit above the player's 36 inventory slots. A
 * NumericContainerData carries the current problem, the normal and ancient point totals, and
 * whether the player has a pending delivery. On the server, each m_38946_ call reruns
 * RoyalSynthesis.check on the station contents before the data is read, so the values follow the
 * inputs. Button CONFIRM executes a synthesis and messages its outcome, and RECOVER delivers a
 * pending ledger transaction. While the station reports busy, taking items, clicks and shift-moves
 * are blocked.
 */
package io.github.tordetix.slimic.menu;

import io.github.tordetix.slimic.block.RoyalSynthesisStationBlockEntity;
import io.github.tordetix.slimic.entity.SynthesisFamily;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModMenus;
import io.github.tordetix.slimic.world.RoyalSynthesis;
import io.github.tordetix.slimic.world.RoyalSynthesisData;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.LongSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class RoyalSynthesisMenu extends AbstractContainerMenu {
    /**
     * Button ids handled by m_6366_.
     */
    public static final int CONFIRM = 0, RECOVER = 1;

    private final Container inputs;
    private final Inventory inventory;
    private final BlockPos position;
    private final NumericContainerData data;
    /**
     * This placeholder is used until the first server-side refresh; on the client it is never
     * replaced, and the synced data is read instead.
     */
    private RoyalSynthesis.Check check = new RoyalSynthesis.Check(RoyalSynthesis.Problem.MISSING_PARENTS, 0, 0, "");

    public RoyalSynthesisMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        // The client gets an empty four-slot container; only the position comes from the buffer.
        this(id, inventory, new SimpleContainer(4), buffer.m_130135_());
    }

    public RoyalSynthesisMenu(int id, Inventory inventory, Container inputs, BlockPos position) {
        super(ModMenus.ROYAL_SYNTHESIS.get(), id);
        this.inputs = inputs;
        this.inventory = inventory;
        this.position = position;
        // Index 0 holds the problem ordinal, 1 and 2 hold exact longs from the current check, and
        // 3 is 1 only for a ServerPlayer with a pending ledger transaction.
        data = new NumericContainerData(4, inventory.f_35978_.m_9236_().f_46443_, index ->
                index == 0 ? check.problem().ordinal()
                        : index == 3 && inventory.f_35978_ instanceof ServerPlayer player
                        && RoyalSynthesisData.get(player.m_284548_()).pendingFor(player.m_20148_()) != null ? 1 : 0,
                Map.of(1, (LongSupplier) () -> check.normalPoints(), 2, (LongSupplier) () -> check.ancientPoints()));
        m_38884_(data);
        for (int index = 0; index < 4; index++) {
            int input = index;
            m_38897_(new Slot(inputs, index, 22 + index * 48, 48) {
                @Override public boolean m_5857_(ItemStack stack) {
                    // Slot 0 takes only a normal parent, slot 1 only an ancient one, slot 2 the
                    // Items.f_42518_ item and slot 3 an old command fragment.
                    return switch (input) {
                        case 0 -> SynthesisFamily.acceptsParent(stack, false);
                        case 1 -> SynthesisFamily.acceptsParent(stack, true);
                        case 2 -> stack.m_150930_(Items.f_42518_);
                        default -> stack.m_150930_(ModItems.OLD_COMMAND_FRAGMENT.get());
                    };
                }

                @Override
                public boolean m_8010_(Player player) {
                    // Taking an item out also needs an idle station; the SimpleContainer used on
                    // the client never counts as busy.
                    return RoyalSynthesisMenu.this.m_6875_(player)
                            && !(inputs instanceof RoyalSynthesisStationBlockEntity station && station.busy);
                }
            });
        }
        // Inventory indices 9–35 become menu slots 4–30.
        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++)
            m_38897_(new Slot(inventory, column + row * 9 + 9, 79 + column * 18, 153 + row * 18));
        // Hotbar indices 0–8 come last, as menu slots 31–39.
        for (int column = 0; column < 9; column++) m_38897_(new Slot(inventory, column, 79 + column * 18, 211));
        // Running the refresh here gives check real values as soon as the menu is built.
        m_38946_();
    }

    public RoyalSynthesis.Problem problem() {
        // Clamps the synced ordinal, so a stray -1 or 99 maps to the first or last Problem instead
        // of throwing.
        return RoyalSynthesis.Problem.values()[Math.max(0, Math.min(RoyalSynthesis.Problem.values().length - 1, (int) data.value(0)))];
    }

    /**
     * Both require the ready flag, so zero bits seen before the first sync are not read as ordinal
     * 0 or as a pending flag.
     */
    public boolean ready() { return data.isReady() && problem() == RoyalSynthesis.Problem.READY; }
    public boolean pending() { return data.isReady() && data.value(3) != 0; }
    public long normalPoints() { return data.longValue(1); }
    public long ancientPoints() { return data.longValue(2); }
    public long totalPoints() {
        // An overflowing sum shows as 0 instead of wrapping to a negative number.
        try { return Math.addExact(normalPoints(), ancientPoints()); } catch (ArithmeticException overflow) { return 0; }
    }
    public Component status() { return description(problem()); }

    private Component description(RoyalSynthesis.Problem problem) {
        // For EQUIPMENT and CARGO, the message names the first occupied item, searching the normal
        // parent before the ancient one; if nothing is found, the generic message is used.
        if (problem == RoyalSynthesis.Problem.EQUIPMENT || problem == RoyalSynthesis.Problem.CARGO) {
            for (int parent = 0; parent < 2; parent++) {
                ItemStack item = inputs.m_8020_(parent);
                // Parents without a tag are skipped.
                if (!item.m_41782_()) continue;
                CompoundTag saved = item.m_41783_().m_128469_("SlimeData");
                MutableComponent name = Component.m_237115_("screen.slimic.synthesis." + (parent == 0 ? "normal" : "ancient"));
                // An initial pickaxe counts as occupying the main hand and is reported before any
                // hand or armor item.
                var initial = ItemStack.m_41712_(item.m_41783_().m_128469_("InitialPickaxe"));
                if (problem == RoyalSynthesis.Problem.EQUIPMENT && !initial.m_41619_())
                    return Component.m_237110_("screen.slimic.synthesis.occupied", name,
                            Component.m_237115_("equipment.slimic.mainhand"), initial.m_41786_());
                if (problem == RoyalSynthesis.Problem.EQUIPMENT) for (String key : List.of("HandItems", "ArmorItems")) {
                    ListTag list = saved.m_128437_(key, 10);
                    // Armor entries run feet, legs, chest, head, and an index past the names
                    // reuses the last name.
                    String[] locations = key.equals("HandItems") ? new String[]{"mainhand", "offhand"}
                            : new String[]{"feet", "legs", "chest", "head"};
                    for (int slot = 0; slot < list.size(); slot++) {
                        var content = ItemStack.m_41712_(list.m_128728_(slot));
                        if (!content.m_41619_()) return Component.m_237110_("screen.slimic.synthesis.occupied", name,
                                Component.m_237115_("equipment.slimic." + locations[Math.min(slot, locations.length - 1)]),
                                content.m_41786_());
                    }
                }
                if (problem == RoyalSynthesis.Problem.CARGO) for (String key : List.of("MiningBag", "TransportBag",
                        "FieldBag", "CombatBag", "HealingBag", "CleaningBag")) for (Tag tag : saved.m_128469_(key).m_128437_("Items", 10)) {
                    CompoundTag data = (CompoundTag) tag;
                    var content = ItemStack.m_41712_(data);
                    if (!content.m_41619_()) return Component.m_237110_("screen.slimic.synthesis.occupied", name,
                            Component.m_237110_("screen.slimic.synthesis.bag_slot", data.m_128451_("Slot") + 1L), content.m_41786_());
                }
            }
        }
        // The generic message uses the synced point totals and an empty detail.
        return message(new RoyalSynthesis.Check(problem, normalPoints(), ancientPoints(), ""));
    }

    public static Component message(RoyalSynthesis.Check check) {
        // The key is the lowercased problem name, so MISSING_PARENTS becomes
        // synthesis.slimic.missing_parents, with the detail as its argument.
        return Component.m_237110_("synthesis.slimic." + check.problem().name().toLowerCase(Locale.ROOT),
                check.detail());
    }

    @Override
    public void m_38946_() {
        // Only the server recomputes, and only for the real station; the super call comes
        // afterwards so it sees the fresh check.
        if (inventory.f_35978_ instanceof ServerPlayer player && inputs instanceof RoyalSynthesisStationBlockEntity station)
            check = RoyalSynthesis.check(player.m_284548_(), player, station.contents());
        super.m_38946_();
    }

    @Override
    public boolean m_6875_(Player player) {
        // The player must be within 64 of the block centre (coordinates plus 0.5); on the client
        // the station's canUse part is skipped.
        return !player.m_5833_() && player.m_6084_() && player.m_20275_(position.m_123341_() + 0.5,
                position.m_123342_() + 0.5, position.m_123343_() + 0.5) <= 64
                && (player.m_9236_().f_46443_ || inputs instanceof RoyalSynthesisStationBlockEntity station
                && station.canUse(player));
    }

    @Override
    public boolean m_6366_(Player player, int button) {
        // Clients, and players who fail m_6875_, get false with no action taken.
        if (!(player instanceof ServerPlayer server) || !m_6875_(player)) return false;
        if (button == CONFIRM && inputs instanceof RoyalSynthesisStationBlockEntity station) {
            // The outcome is sent to the player, then the check is refreshed so the data reflects
            // the station after execution.
            RoyalSynthesis.Check result = RoyalSynthesis.execute(server, station);
            server.m_5661_(description(result.problem()), false);
            m_38946_();
            return true;
        }
        // RECOVER does not need the station; it always refreshes afterwards so slot 3 can drop to
        // 0.
        if (button == RECOVER) {
            RoyalSynthesisData ledger = RoyalSynthesisData.get(server.m_284548_());
            var transaction = ledger.pendingFor(server.m_20148_());
            if (transaction != null) ledger.deliver(server, transaction);
            m_38946_();
            return true;
        }
        return false;
    }

    @Override
    public void m_150399_(int slot, int button, ClickType type, Player player) {
        // Clicks are ignored while the menu is invalid for the player or the station is busy.
        if (!m_6875_(player) || inputs instanceof RoyalSynthesisStationBlockEntity station && station.busy) return;
        super.m_150399_(slot, button, type, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (!m_6875_(player) || index < 0 || index >= f_38839_.size()
                || inputs instanceof RoyalSynthesisStationBlockEntity station && station.busy) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_() || !slot.m_8010_(player)) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        // An input stack moves into menu slots 4 and above.
        if (index < 4) { if (!m_38903_(stack, 4, f_38839_.size(), true)) return ItemStack.f_41583_; }
        else {
            boolean moved = false;
            // An inventory stack goes to the first input slot, from 0 to 3, that accepts it and
            // takes the move; for example, a fragment fails slots 0–2 and lands in slot 3.
            for (int i = 0; i < 4 && !moved; i++)
                if (f_38839_.get(i).m_5857_(stack)) moved = m_38903_(stack, i, i + 1, false);
            if (!moved) return ItemStack.f_41583_;
        }
        // An emptied source slot is set to the empty stack; otherwise m_6654_ is called on it.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        slot.m_142406_(player, stack);
        // Returns a copy of the stack as it was before the move.
        return copy;
    }
}
