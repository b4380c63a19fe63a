/*
 * Presents a SlimeBag as one page of baseSlots() slots, translating each visible slot index to a
 * logical bag slot through logicalSlot, which reads the current page from the supplied IntSupplier
 * on every call. With clientSide set, stack reads, writes, inserts and extracts go to a local
 * ItemStackHandler of the same size instead of the bag, while slot limits and item validity still
 * consult the bag. On the server, a visible slot whose logical slot lies outside the bag reads as
 * empty, ignores writes and returns an inserted stack unchanged.
 */
package io.github.tordetix.slimic.menu;

import io.github.tordetix.slimic.entity.SlimeBag;

import java.util.function.IntSupplier;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;

final class BagView implements IItemHandlerModifiable {
    private final SlimeBag bag;
    private final IntSupplier page;
    private final ItemStackHandler clientContents;

    BagView(SlimeBag bag, IntSupplier page, boolean clientSide) {
        this.bag = bag;
        this.page = page;
        this.clientContents = clientSide ? new ItemStackHandler(bag.baseSlots()) : null;
    }

    /**
     * normalPages is baseSlots divided by 27, rounded up. On a page at or past that count, the
     * first 27 slots are shifted by page * 27; otherwise the index passes through. For example,
     * baseSlots 54 gives 2 normal pages, so page 3, slot 5 maps to 86. The long multiply keeps
     * large page numbers from overflowing int.
     */
    long logicalSlot(int i) {
        int normalPages = (bag.baseSlots() - 1) / 27 + 1;
        return page.getAsInt() >= normalPages && i < 27
                ? page.getAsInt() * 27L + i
                : i;
    }

    /**
     * Checking against bag.getSlots() before any caller casts to int ensures that only in-range
     * results reach the bag.
     */
    private boolean valid(int slot) {
        return logicalSlot(slot) >= 0 && logicalSlot(slot) < bag.getSlots();
    }

    @Override
    public int getSlots() {
        return bag.baseSlots();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        if (clientContents != null) {
            return clientContents.getStackInSlot(slot);
        }
        return valid(slot) ? bag.getStackInSlot((int) logicalSlot(slot)) : ItemStack.f_41583_;
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        if (clientContents != null) {
            clientContents.setStackInSlot(slot, stack);
        } else if (valid(slot)) {
            bag.setStackInSlot((int) logicalSlot(slot), stack);
        }
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (clientContents != null) {
            return clientContents.insertItem(slot, stack, simulate);
        }
        return valid(slot) ? bag.insertItem((int) logicalSlot(slot), stack, simulate) : stack;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (clientContents != null) {
            return clientContents.extractItem(slot, amount, simulate);
        }
        return valid(slot) ? bag.extractItem((int) logicalSlot(slot), amount, simulate) : ItemStack.f_41583_;
    }

    @Override
    public int getSlotLimit(int slot) {
        // Even the client view asks the bag here, using the same page mapping as the server.
        return valid(slot) ? bag.getSlotLimit((int) logicalSlot(slot)) : 0;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return valid(slot) && bag.isItemValid((int) logicalSlot(slot), stack);
    }
}
