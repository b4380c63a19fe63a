/*
 * Presents several member SlimeBags as one inventory whose slot indices run through the members in
 * order, each member taking the width given by the spans supplier. A global slot is mapped to a
 * member and a local index by subtracting widths until one fits. Slots beyond a member's own size
 * but inside its span read as empty and refuse input. Writes run the changed callback, and sorting
 * goes through sortMemberBags followed by afterSorting.
 */
package io.github.tordetix.slimic.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class ColonyBag extends SlimeBag {
    /**
     * Both suppliers are read fresh on each call and must stay parallel: entry i of spans is the
     * width of member i.
     */
    private final Supplier<List<SlimeBag>> members;
    private final Runnable changed;
    private final Runnable afterSorting;
    private final Supplier<List<Integer>> spans;

    public ColonyBag(int baseSlots, Supplier<List<SlimeBag>> members, Supplier<List<Integer>> spans, Runnable changed) {
        this(baseSlots, members, spans, changed, () -> {});
    }

    public ColonyBag(int baseSlots, Supplier<List<SlimeBag>> members, Supplier<List<Integer>> spans, Runnable changed, Runnable afterSorting) {
        super(baseSlots, () -> 0, changed);
        this.members = members; this.changed = changed; this.spans = spans;
        this.afterSorting = afterSorting;
    }
    /**
     * With spans [9, 18], slot 12 is not below 9, so 9 is subtracted; the remaining 3 is below 18,
     * which selects the second member. A slot past the total throws.
     */
    private SlimeBag bag(int slot) {
        validateSlotIndex(slot);
        List<SlimeBag> bags = members.get();
        List<Integer> widths = spans.get();
        for (int i = 0; i < bags.size(); i++) {
            if (slot < widths.get(i)) return bags.get(i);
            slot -= widths.get(i);
        }
        throw new IndexOutOfBoundsException();
    }
    /**
     * Uses only the spans, so it gives the same local index that bag chooses for the same member.
     */
    private int local(int slot) {
        for (int width : spans.get()) {
            if (slot < width) return slot;
            slot -= width;
        }
        throw new IndexOutOfBoundsException();
    }
    @Override public int getSlots() {
        // Widths are summed as longs, so an overflowing total throws ArithmeticException instead
        // of wrapping.
        return Math.toIntExact(spans.get().stream().mapToLong(Integer::longValue).sum());
    }
    @Override public int storageSlots() { return getSlots(); }
    /**
     * Each member's occupied slots are shifted by the widths of the members before it.
     */
    @Override public List<Integer> occupiedSlots() {
        List<Integer> slots = new ArrayList<>();
        int offset = 0;
        List<SlimeBag> bags = members.get();
        List<Integer> widths = spans.get();
        for (int i = 0; i < bags.size(); i++) {
            for (int slot : bags.get(i).occupiedSlots())
                slots.add(offset + slot);
            offset += widths.get(i);
        }
        return slots;
    }
    @Override public ItemStack getStackInSlot(int slot) {
        SlimeBag b = bag(slot); int local = local(slot);
        // Padding slots, where the span is wider than the member, read as the empty stack.
        return local < b.getSlots() ? b.getStackInSlot(local) : ItemStack.f_41583_;
    }
    @Override public void setStackInSlot(int slot, ItemStack stack) {
        // Clearing a padding slot is a silent no-op, and the changed callback is not run.
        if (local(slot) >= bag(slot).getSlots() && stack.m_41619_()) return;
        bag(slot).setStackInSlot(local(slot), stack); changed.run();
    }
    @Override public int getSlotLimit(int slot) { return bag(slot).getSlotLimit(local(slot)); }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return bag(slot).isItemValid(local(slot), stack); }
    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        // A padding slot hands the whole stack back unchanged, and changed runs only after a real
        // insert.
        if (local(slot) >= bag(slot).getSlots()) return stack;
        ItemStack left = bag(slot).insertItem(local(slot), stack, simulate); if (!simulate) changed.run(); return left;
    }
    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (local(slot) >= bag(slot).getSlots()) return ItemStack.f_41583_;
        ItemStack out = bag(slot).extractItem(local(slot), amount, simulate); if (!simulate) changed.run(); return out;
    }

    @Override
    public int firstEmptySlot() {
        int offset = 0;
        List<SlimeBag> bags = members.get();
        List<Integer> widths = spans.get();
        for (int i = 0; i < bags.size(); i++) {
            int slot = bags.get(i).firstEmptySlot();
            // The first member with a free slot wins; -1 means no member has one.
            if (slot >= 0) return offset + slot;
            offset += widths.get(i);
        }
        return -1;
    }

    @Override
    public boolean sortContents() {
        // Returns false without running either callback when sorting reports no change.
        if (!sortMemberBags(members.get())) return false;
        afterSorting.run();
        changed.run(); return true;
    }

    @Override
    public SlimeBag copyForSimulation() {
        // Members are copied and the change callback is a no-op. The widths sit in an
        // AtomicReference so that a simulated sort can refresh them from each copy's storageSlots.
        List<SlimeBag> copies = members.get().stream()
            .map(SlimeBag::copyForSimulation).toList();
        AtomicReference<List<Integer>> widths =
            new AtomicReference<>(List.copyOf(spans.get()));
        return new ColonyBag(baseSlots(), () -> copies, widths::get, () -> {},
            () -> widths.set(copies.stream().map(SlimeBag::storageSlots).toList()));
    }
    /**
     * Member bags hold the actual contents, so the colony writes an empty tag and ignores any tag
     * it is given.
     */
    @Override public CompoundTag serializeNBT() { return new CompoundTag(); }
    @Override public void deserializeNBT(CompoundTag nbt) {}
}
