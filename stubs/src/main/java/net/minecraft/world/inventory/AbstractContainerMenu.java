// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.AbstractContainerMenu. Written from the mod's calls; no part of the mod.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Slots, carried stack and data slots. Clicks move stacks between slots, the carried stack and the hotbar
 * (PICKUP, QUICK_MOVE, SWAP, CLONE, PICKUP_ALL); no client sync: broadcastChanges does nothing.
 */
public abstract class AbstractContainerMenu {
    public static final int f_150390_ = -999;

    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    @Nullable private final MenuType<?> menuType;
    private final List<ContainerData> dataSources = new ArrayList<>();
    private final List<Integer> dataIndices = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) {
            dataSources.add(data);
            dataIndices.add(i);
        }
    }

    /** setData: what the client does with a synced data slot value. */
    public void m_7511_(int id, int value) { dataSources.get(id).m_8050_(dataIndices.get(id), value); }

    /** The values of the data slots in order (what broadcastChanges would send). */
    public int[] dataSlotValues() {
        int[] values = new int[dataSources.size()];
        for (int i = 0; i < values.length; i++) values[i] = dataSources.get(i).m_6413_(dataIndices.get(i));
        return values;
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    public void m_38946_() {}
    public void m_6199_(Container container) { m_38946_(); }
    public boolean m_6366_(Player player, int id) { return false; }
    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);
    public boolean m_5882_(ItemStack stack, Slot slot) { return true; }

    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            // Whatever does not fit is lost when carried is cleared next. Minecraft does this only
            // for server players: it places the stack back in the inventory, dropping the part
            // that won't fit, or drops all of it if the player is dead or disconnected.
            player.m_150109_().m_36054_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { this.carried = stack; }


    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Here a click outside the window (-999) does nothing, and drag and throw clicks reach the
        // empty default. Minecraft drops the carried stack, or one item of it, outside the window,
        // and handles both of those click types.
        if (slotId == f_150390_ || slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        switch (clickType) {
            case PICKUP -> pickup(slot, button, player);
            case QUICK_MOVE -> {
                if (!slot.m_8010_(player)) return;
                ItemStack moved = m_7648_(player, slotId);
                while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) moved = m_7648_(player, slotId);
            }
            case SWAP -> swap(slot, button, player);
            case CLONE -> {
                if (player.m_150110_().f_35937_ && carried.m_41619_() && slot.m_6657_()) {
                    ItemStack stack = slot.m_7993_();
                    m_142503_(stack.m_255036_(stack.m_41741_()));
                }
            }
            case PICKUP_ALL -> {
                if (carried.m_41619_() || slot.m_6657_() && slot.m_8010_(player)) return;
                // This is a single forward pass. Minecraft scans backward for button 1 and makes
                // two passes, skipping full stacks on the first, so partial stacks are gathered
                // before full ones.
                for (Slot other : f_38839_) {
                    if (carried.m_41613_() >= carried.m_41741_()) break;
                    ItemStack stack = other.m_7993_();
                    if (other.m_6657_() && ItemStack.m_150942_(stack, carried) && other.m_8010_(player) && m_5882_(carried, other)) {
                        ItemStack taken = other.m_150647_(stack.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
                        carried.m_41769_(taken.m_41613_());
                    }
                }
            }
            default -> {
            }
        }
    }

    private void pickup(Slot slot, int button, Player player) {
        // Unlike Minecraft, neither the held item nor the slot item can override the click, as
        // bundles do, before these default moves.
        ItemStack here = slot.m_7993_();
        ItemStack held = m_142621_();
        if (here.m_41619_()) {
            if (!held.m_41619_()) m_142503_(slot.m_150656_(held, button == 0 ? held.m_41613_() : 1));
        } else if (slot.m_8010_(player)) {
            if (held.m_41619_()) {
                int amount = button == 0 ? here.m_41613_() : (here.m_41613_() + 1) / 2;
                slot.m_150641_(amount, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    m_142503_(taken);
                    slot.m_142406_(player, taken);
                });
            } else if (slot.m_5857_(held)) {
                if (ItemStack.m_150942_(here, held)) {
                    m_142503_(slot.m_150656_(held, button == 0 ? held.m_41613_() : 1));
                } else if (held.m_41613_() <= slot.m_5866_(held)) {
                    m_142503_(here);
                    slot.m_269060_(held);
                }
            } else if (ItemStack.m_150942_(here, held)) {
                slot.m_150641_(here.m_41613_(), held.m_41741_() - held.m_41613_(), player).ifPresent(taken -> {
                    held.m_41769_(taken.m_41613_());
                    slot.m_142406_(player, taken);
                });
            }
        }
        slot.m_6654_();
    }

    private void swap(Slot slot, int button, Player player) {
        Inventory inventory = player.m_150109_();
        ItemStack hotbar = inventory.m_8020_(button);
        ItemStack here = slot.m_7993_();
        if (hotbar.m_41619_() && here.m_41619_()) return;
        if (hotbar.m_41619_()) {
            if (slot.m_8010_(player)) {
                inventory.m_6836_(button, here);
                slot.m_269060_(ItemStack.f_41583_);
                slot.m_142406_(player, here);
            }
        } else if (here.m_41619_()) {
            if (slot.m_5857_(hotbar)) {
                int max = slot.m_5866_(hotbar);
                if (hotbar.m_41613_() > max) {
                    slot.m_269060_(hotbar.m_41620_(max));
                } else {
                    inventory.m_6836_(button, ItemStack.f_41583_);
                    slot.m_269060_(hotbar);
                }
            }
        } else if (slot.m_8010_(player) && slot.m_5857_(hotbar)) {
            int max = slot.m_5866_(hotbar);
            if (hotbar.m_41613_() > max) {
                slot.m_269060_(hotbar.m_41620_(max));
                slot.m_142406_(player, here);
                // Unlike Minecraft, nothing is dropped when the displaced stack does not fully fit
                // back into the inventory.
                inventory.m_36054_(here);
            } else {
                inventory.m_6836_(button, here);
                slot.m_269060_(hotbar);
                slot.m_142406_(player, here);
            }
        }
    }

    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.m_41753_()) {
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (!here.m_41619_() && ItemStack.m_150942_(stack, here)) {
                    int total = here.m_41613_() + stack.m_41613_();
                    int max = Math.min(slot.m_6641_(), stack.m_41741_());
                    if (total <= max) {
                        stack.m_41764_(0);
                        here.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (here.m_41613_() < max) {
                        stack.m_41774_(max - here.m_41613_());
                        here.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    int max = slot.m_5866_(stack);
                    slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), max)));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
