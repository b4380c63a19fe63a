// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.items.ItemHandlerHelper. Written from the mod's calls; no part of the mod.
package net.minecraftforge.items;

import java.util.Objects;
import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    public static ItemStack insertItem(IItemHandler dest, ItemStack stack, boolean simulate) {
        if (dest == null || stack.m_41619_()) return stack;
        for (int i = 0; i < dest.getSlots(); i++) {
            stack = dest.insertItem(i, stack, simulate);
            if (stack.m_41619_()) return ItemStack.f_41583_;
        }
        return stack;
    }

    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        // Forge also requires the two stacks' capabilities to be compatible (areCapsCompatible)
        // before they can stack; this stub compares only the item and the tag.
        if (a.m_41619_() || !a.m_150930_(b.m_41720_()) || a.m_41782_() != b.m_41782_()) return false;
        return (!a.m_41782_() || Objects.equals(a.m_41783_(), b.m_41783_()));
    }

    public static boolean canItemStacksStackRelaxed(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_() || a.m_41720_() != b.m_41720_()) return false;
        if (!a.m_41753_()) return false;
        if (a.m_41782_() != b.m_41782_()) return false;
        // As in canItemStacksStack, the capability compatibility check that Forge adds to this
        // result is left out here.
        return !a.m_41782_() || Objects.equals(a.m_41783_(), b.m_41783_());
    }

    public static ItemStack copyStackWithSize(ItemStack stack, int size) {
        if (size == 0) return ItemStack.f_41583_;
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(size);
        return copy;
    }

    /** Fills matching stacks first, then empty slots. */
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.m_41619_()) return stack;
        if (!stack.m_41753_()) return insertItem(inventory, stack, simulate);
        int sizeInventory = inventory.getSlots();
        for (int i = 0; i < sizeInventory; i++) {
            ItemStack slot = inventory.getStackInSlot(i);
            if (canItemStacksStackRelaxed(slot, stack)) {
                stack = inventory.insertItem(i, stack, simulate);
                if (stack.m_41619_()) break;
            }
        }
        if (!stack.m_41619_()) {
            for (int i = 0; i < sizeInventory; i++) {
                if (inventory.getStackInSlot(i).m_41619_()) {
                    stack = inventory.insertItem(i, stack, simulate);
                    if (stack.m_41619_()) break;
                }
            }
        }
        return stack;
    }
}
