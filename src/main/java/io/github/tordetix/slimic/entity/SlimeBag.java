/*
 * Stores item stacks in a TreeMap from slot index to stack, so only occupied slots take space and
 * iteration follows slot order. The owner supplies the capacity through an IntSupplier that can
 * change: slots below it accept items, while slots at or past it refuse insertion but still report
 * and release whatever they already hold. setStackInSlot, deserializeNBT and a successful sort run
 * the owner's changed callback. Static helpers insert with stacking, list the occupied slots of
 * any handler, and sort one or more bags into a single deterministic layout.
 */
package io.github.tordetix.slimic.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntSupplier;
import java.util.stream.IntStream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

/** Sparse inventory keyed by slot, with a capacity supplied by its owner. */
public class SlimeBag extends ItemStackHandler {
    /**
     * Empty stacks can linger here if a stored stack is shrunk in place, which is why
     * occupiedSlots prunes them.
     */
    private final TreeMap<Integer, ItemStack> contents = new TreeMap<>();
    private final int baseSlots;
    private final IntSupplier capacity;
    private final Runnable changed;

    public SlimeBag(int baseSlots, IntSupplier capacity, Runnable changed) {
        // The parent list is sized 0; the slot methods below read and write contents instead.
        super(0);
        this.baseSlots = baseSlots;
        this.capacity = capacity;
        this.changed = changed;
    }

    public int baseSlots() { return baseSlots; }

    /** At least the current capacity, but never hide an item stored in a slot beyond it. */
    public int storageSlots() {
        // For example, capacity 9 with an item still in slot 14 gives 15, so that item stays
        // addressable.
        return Math.max(capacity.getAsInt(), contents.isEmpty() ? 0 : contents.lastKey() + 1);
    }

    public List<Integer> occupiedSlots() {
        // Removes empty leftovers as a side effect before returning a snapshot of the keys.
        contents.entrySet().removeIf(entry -> entry.getValue().m_41619_());
        return List.copyOf(contents.keySet());
    }

    public static Iterable<Integer> contentsSlots(IItemHandler inventory) {
        // Bags yield only their occupied slots, and other handlers yield every index.
        return inventory instanceof SlimeBag bag ? bag.occupiedSlots()
                : () -> IntStream.range(0, inventory.getSlots()).iterator();
    }

    /**
     * baseSlots is a floor on the reported size even when the capacity is smaller.
     */
    @Override public int getSlots() { return Math.max(baseSlots, storageSlots()); }

    @Override
    protected void validateSlotIndex(int slot) {
        if (slot < 0 || slot >= getSlots()) throw new IndexOutOfBoundsException("Bag slot " + slot);
    }

    @Override public ItemStack getStackInSlot(int slot) { validateSlotIndex(slot); return contents.getOrDefault(slot, ItemStack.f_41583_); }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        validateSlotIndex(slot);
        if (stack.m_41619_()) contents.remove(slot);
        else contents.put(slot, stack);
        onContentsChanged(slot);
    }

    /**
     * Slots past capacity report limit 0 and reject items, so a stack stored there can only be
     * extracted.
     */
    @Override public int getSlotLimit(int slot) { return slot < capacity.getAsInt() ? 64 : 0; }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return slot < capacity.getAsInt(); }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        validateSlotIndex(slot);
        if (!isItemValid(slot, stack)) return stack;
        ItemStack existing = getStackInSlot(slot);
        if (!existing.m_41619_() && !ItemHandlerHelper.canItemStacksStack(existing, stack)) return stack;
        // The room left is the lesser of the slot limit and the item's m_41741_, minus the
        // existing count; for example, 50 existing plus 30 incoming at limit 64 moves 14 and
        // returns 16.
        int moved = Math.min(stack.m_41613_(),
                Math.max(0, Math.min(getSlotLimit(slot), stack.m_41741_()) - existing.m_41613_()));
        if (moved == 0) return stack;
        if (!simulate) setStackInSlot(slot, stack.m_255036_(existing.m_41613_() + moved));
        return moved == stack.m_41613_() ? ItemStack.f_41583_ : stack.m_255036_(stack.m_41613_() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        validateSlotIndex(slot);
        ItemStack existing = getStackInSlot(slot);
        if (amount <= 0 || existing.m_41619_()) return ItemStack.f_41583_;
        int moved = Math.min(amount, existing.m_41613_());
        // Taking everything leaves an empty stack, which setStackInSlot removes from the map.
        if (!simulate) setStackInSlot(slot, existing.m_255036_(existing.m_41613_() - moved));
        return existing.m_255036_(moved);
    }

    @Override protected void onContentsChanged(int slot) { changed.run(); }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // Size is written for the parent format; deserializeNBT ignores it because the capacity
        // comes from the owner.
        tag.m_128405_("Size", getSlots());
        ListTag items = new ListTag();
        contents.forEach((slot, stack) -> {
            if (stack.m_41619_()) return;
            CompoundTag item = new CompoundTag();
            item.m_128405_("Slot", slot);
            stack.m_41739_(item);
            items.add(item);
        });
        tag.m_128365_("Items", items);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        contents.clear();
        for (Tag entry : tag.m_128437_("Items", Tag.TAG_COMPOUND)) {
            CompoundTag item = (CompoundTag) entry;
            int slot = item.m_128451_("Slot");
            ItemStack stack = ItemStack.m_41712_(item);
            // Negative slots and empty stacks are dropped; Integer.MAX_VALUE is excluded so that
            // lastKey() + 1 in storageSlots cannot overflow.
            if (slot >= 0 && slot < Integer.MAX_VALUE && !stack.m_41619_()) contents.put(slot, stack);
        }
        changed.run();
    }

    public SlimeBag copyForSimulation() {
        // The capacity is frozen at its current value and the callback does nothing, so changes to
        // the copy neither follow nor notify the owner.
        int limit = capacity.getAsInt();
        SlimeBag copy = new SlimeBag(baseSlots, () -> limit, () -> {});
        contents.forEach((slot, stack) -> copy.contents.put(slot, stack.m_41777_()));
        return copy;
    }

    /** Group stack variants deterministically with exact counts; leaves the bag unchanged on failure. */
    public boolean sortContents() {
        return sortMemberBags(List.of(this));
    }

    /** Stable bag1 -> bag2 slot order with exact item grouping across all supplied bags. */
    protected static boolean sortMemberBags(List<SlimeBag> bags) {
        // The first pass buckets stacks by their serialized count-one form, then merges within a
        // bucket by canItemStacksStack and sums counts in a long.
        Map<CompoundTag, List<CargoGroup>> grouped = new HashMap<>();
        ArrayList<List<Integer>> overflow = new ArrayList<>();
        ArrayList<Integer> limits = new ArrayList<>();
        for (SlimeBag bag : bags) {
            int capacity = Math.max(0, bag.capacity.getAsInt());
            limits.add(capacity);
            ArrayList<Integer> retained = new ArrayList<>();
            for (int slot : bag.occupiedSlots()) {
                ItemStack stack = bag.getStackInSlot(slot);
                int limit = Math.min(64, stack.m_41741_());
                // An item whose max size is 0, or a stack above 64 or above its own max, aborts
                // before any bag is touched.
                if (limit <= 0 || stack.m_41613_() > limit) return false;
                // Occupied slots past capacity are remembered as fallback places for leftover
                // stacks.
                if (slot >= capacity) retained.add(slot);
                List<CargoGroup> variants =
                        grouped.computeIfAbsent(stack.m_255036_(1).serializeNBT(), ignored -> new ArrayList<>());
                CargoGroup group = variants.stream()
                        .filter(candidate -> ItemHandlerHelper.canItemStacksStack(candidate.stack, stack))
                        .findFirst().orElseGet(() -> {
                            CargoGroup created = new CargoGroup(stack.m_255036_(1), limit);
                            variants.add(created);
                            return created;
                        });
                group.count += stack.m_41613_();
            }
            overflow.add(retained);
        }
        ArrayList<CargoGroup> groups = new ArrayList<>();
        grouped.values().forEach(groups::addAll);
        // Groups are ordered by registry name, then by the full serialized tag, so the layout
        // depends neither on HashMap order nor on the original slots.
        groups.sort(Comparator
                .comparing((CargoGroup group) ->
                        BuiltInRegistries.f_257033_.m_7981_(group.stack.m_41720_()).toString())
                .thenComparing(group -> group.stack.serializeNBT().toString()));
        ArrayList<ItemStack> ordered = new ArrayList<>();
        // Each group is cut into full stacks plus a remainder; for example, 150 items at limit 64
        // become 64, 64 and 22.
        for (CargoGroup group : groups)
            while (group.count > 0) {
                int count = (int) Math.min(group.limit, group.count);
                ordered.add(group.stack.m_255036_(count));
                group.count -= count;
            }
        ArrayList<TreeMap<Integer, ItemStack>> plan = new ArrayList<>();
        int next = 0;
        // Stacks fill the first bag from slot 0 up to its capacity, then the next bag, and so on.
        for (int member = 0; member < bags.size(); member++) {
            TreeMap<Integer, ItemStack> slots = new TreeMap<>();
            for (int slot = 0; slot < limits.get(member) && next < ordered.size(); slot++)
                slots.put(slot, ordered.get(next++));
            plan.add(slots);
        }
        // Leftovers go into the remembered over-capacity slots in bag order; if those run out too,
        // false is returned and no bag has changed yet.
        for (int member = 0; member < bags.size() && next < ordered.size(); member++)
            for (int slot : overflow.get(member)) {
                if (next == ordered.size()) break;
                plan.get(member).put(slot, ordered.get(next++));
            }
        if (next != ordered.size()) return false;
        // Only now are all bags rewritten, and the callbacks run after every bag holds its new
        // contents.
        for (int member = 0; member < bags.size(); member++) {
            bags.get(member).contents.clear();
            bags.get(member).contents.putAll(plan.get(member));
        }
        bags.forEach(bag -> bag.changed.run());
        return true;
    }

    /**
     * One stackable variant: a count-one template, its per-stack limit and the running total.
     */
    private static final class CargoGroup {
        final ItemStack stack;
        final int limit;
        long count;

        CargoGroup(ItemStack stack, int limit) {
            this.stack = stack;
            this.limit = limit;
        }
    }

    /**
     * Walks the sorted keys to find the lowest gap; for example, keys 0, 1 and 3 give 2, and -1 is
     * returned when that gap is at or past capacity.
     */
    public int firstEmptySlot() {
        int empty = 0;
        for (int slot : contents.keySet()) {
            if (slot > empty) break;
            if (slot == empty) empty++;
        }
        return empty < capacity.getAsInt() ? empty : -1;
    }

    public static ItemStack insertItemStacked(IItemHandler handler, ItemStack stack, boolean simulate) {
        if (handler instanceof SlimeBag bag) {
            // A simulation runs the real algorithm on a throwaway copy.
            if (simulate) return insertItemStacked(bag.copyForSimulation(), stack, false);
            ItemStack remaining = stack;
            // Existing stacks are topped up first, in slot order; then the lowest empty slots are
            // filled until the rest fits or none remain.
            for (int slot : bag.occupiedSlots()) {
                if (remaining.m_41619_()) break;
                remaining = bag.insertItem(slot, remaining, false);
            }
            for (int empty = bag.firstEmptySlot(); !remaining.m_41619_() && empty >= 0; empty = bag.firstEmptySlot())
                remaining = bag.insertItem(empty, remaining, false);
            return remaining;
        }
        return ItemHandlerHelper.insertItemStacked(handler, stack, simulate);
    }
}
