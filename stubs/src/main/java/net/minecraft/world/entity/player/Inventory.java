// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.player.Inventory. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container, Nameable {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> f_35979_ = List.of(this.f_35974_, this.f_35975_, this.f_35976_);
    public int f_35977_;
    public final Player f_35978_;
    private int f_35980_;

    public Inventory(Player player) { this.f_35978_ = player; }

    public ItemStack m_36056_() { return m_36045_(this.f_35977_) ? this.f_35974_.get(this.f_35977_) : ItemStack.f_41583_; }
    public static boolean m_36045_(int slot) { return slot >= 0 && slot < 9; }

    private boolean m_36014_(ItemStack existing, ItemStack stack) {
        return !existing.m_41619_() && ItemStack.m_150942_(existing, stack) && existing.m_41753_() && existing.m_41613_() < existing.m_41741_() && existing.m_41613_() < this.m_6893_();
    }

    public int m_36062_() {
        for (int i = 0; i < this.f_35974_.size(); ++i) if (this.f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    public int m_36030_(ItemStack stack) {
        if (this.m_36014_(this.m_8020_(this.f_35977_), stack)) return this.f_35977_;
        if (this.m_36014_(this.m_8020_(40), stack)) return 40;
        for (int i = 0; i < this.f_35974_.size(); ++i) if (this.m_36014_(this.f_35974_.get(i), stack)) return i;
        return -1;
    }

    public boolean m_36054_(ItemStack stack) { return this.m_36040_(-1, stack); }

    public boolean m_36040_(int slot, ItemStack stack) {
        // Unlike Minecraft, a player with instant build gets no fallback here. In Minecraft, when
        // nothing could be placed, either branch clears the stack and returns true for such a
        // player. Here the damaged-stack branch returns false and the other returns whether
        // anything moved.
        if (stack.m_41619_()) return false;
        if (stack.m_41768_()) {
            if (slot == -1) slot = this.m_36062_();
            if (slot < 0) return false;
            this.f_35974_.set(slot, stack.m_41777_());
            stack.m_41764_(0);
            return true;
        }
        int before;
        do {
            before = stack.m_41613_();
            if (slot == -1) stack.m_41764_(this.m_36066_(stack));
            else stack.m_41764_(this.m_36047_(slot, stack));
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        return stack.m_41613_() < before || stack.m_41619_();
    }

    private int m_36066_(ItemStack stack) {
        int slot = this.m_36030_(stack);
        if (slot == -1) slot = this.m_36062_();
        return slot == -1 ? stack.m_41613_() : this.m_36047_(slot, stack);
    }

    private int m_36047_(int slot, ItemStack stack) {
        int remaining = stack.m_41613_();
        ItemStack existing = this.m_8020_(slot);
        if (existing.m_41619_()) {
            existing = stack.m_41777_();
            existing.m_41764_(0);
            this.m_6836_(slot, existing);
        }
        int room = Math.min(existing.m_41741_(), this.m_6893_()) - existing.m_41613_();
        int moved = Math.min(remaining, Math.max(0, room));
        if (moved == 0) return remaining;
        // Minecraft also sets a short pickup animation time on the stack it grows. This stub
        // leaves it unchanged.
        existing.m_41769_(moved);
        return remaining - moved;
    }

    @Override public int m_6643_() { return this.f_35974_.size() + this.f_35975_.size() + this.f_35976_.size(); }

    @Override
    public boolean m_7983_() {
        for (NonNullList<ItemStack> list : this.f_35979_) for (ItemStack item : list) if (!item.m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : this.f_35979_) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        for (NonNullList<ItemStack> list : this.f_35979_) {
            if (slot < list.size()) {
                ItemStack stack = list.get(slot);
                if (stack.m_41619_() || count <= 0) return ItemStack.f_41583_;
                ItemStack split = stack.m_41620_(count);
                if (stack.m_41619_()) list.set(slot, ItemStack.f_41583_);
                return split;
            }
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        for (NonNullList<ItemStack> list : this.f_35979_) {
            if (slot < list.size()) {
                ItemStack stack = list.get(slot);
                list.set(slot, ItemStack.f_41583_);
                return stack;
            }
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : this.f_35979_) {
            if (slot < list.size()) { list.set(slot, stack); return; }
            slot -= list.size();
        }
    }

    @Override public void m_6596_() { ++this.f_35980_; }

    @Override
    public boolean m_6542_(Player player) {
        return !this.f_35978_.m_213877_() && !(player.m_20280_(this.f_35978_) > 64.0D);
    }

    @Override
    public void m_6211_() { for (NonNullList<ItemStack> list : this.f_35979_) list.clear(); }

    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < this.f_35974_.size(); ++i) save(list, i, this.f_35974_.get(i));
        for (int i = 0; i < this.f_35975_.size(); ++i) save(list, i + 100, this.f_35975_.get(i));
        for (int i = 0; i < this.f_35976_.size(); ++i) save(list, i + 150, this.f_35976_.get(i));
        return list;
    }

    private static void save(ListTag list, int slot, ItemStack stack) {
        if (stack.m_41619_()) return;
        CompoundTag tag = new CompoundTag();
        tag.m_128344_("Slot", (byte) slot);
        stack.m_41739_(tag);
        list.add(tag);
    }

    public void m_36035_(ListTag list) {
        this.f_35974_.clear();
        this.f_35975_.clear();
        this.f_35976_.clear();
        for (int i = 0; i < list.size(); ++i) {
            CompoundTag tag = list.m_128728_(i);
            int slot = tag.m_128445_("Slot") & 255;
            ItemStack stack = ItemStack.m_41712_(tag);
            if (stack.m_41619_()) continue;
            if (slot < this.f_35974_.size()) this.f_35974_.set(slot, stack);
            else if (slot >= 100 && slot < this.f_35975_.size() + 100) this.f_35975_.set(slot - 100, stack);
            else if (slot >= 150 && slot < this.f_35976_.size() + 150) this.f_35976_.set(slot - 150, stack);
        }
    }

    @Override public Component m_7755_() { return Component.m_237115_("container.inventory"); }
}
