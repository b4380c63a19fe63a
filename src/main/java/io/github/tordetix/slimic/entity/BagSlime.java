/*
 * Base for friendly slimes that carry a SlimeBag. The bag is built once in the constructor through
 * the overridable createBag, saved under a tag name the subclass chooses, and emptied onto the
 * ground when death loot drops. A bagRevision counter is bumped on bag changes, on stat tuning and
 * on capacity upgrades, so readers can tell when the contents or limits changed. Supply questions
 * are answered from the work status's requests, and the default tool hooks refuse everything.
 */
package io.github.tordetix.slimic.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class BagSlime extends FriendlySlime {

    private final SlimeBag bag;
    protected int bagRevision;

    protected BagSlime(EntityType<? extends BagSlime> type, Level level, int slots) {
        super(type, level);
        this.setWaiting(true);
        // createBag runs inside this constructor, before subclass field initializers, so an
        // override must cope with its own fields still being null.
        this.bag = createBag(slots);
    }

    protected SlimeBag createBag(int slots) {
        // Capacity is read through getCapacity on demand, so stat changes apply without rebuilding
        // the bag; each change callback bumps bagRevision.
        return new SlimeBag(slots, this::getCapacity, () -> bagRevision++);
    }

    public final SlimeBag getBag() {
        return this.bag;
    }

    public final boolean hasCargo() {
        // True as soon as one occupied slot holds a non-empty stack.
        for (int slot : this.bag.occupiedSlots()) {
            if (!this.bag.getStackInSlot(slot).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    public abstract void setWorking(boolean working);

    public boolean needsUnloading() {
        return this.getWorkStatus().requests(WorkStatus.Request.CARGO_PICKUP);
    }

    public boolean needsReplacementTool() {
        return this.getWorkStatus().requests(WorkStatus.Request.TOOL_SUPPLY);
    }

    public boolean needsWorkSupply() {
        return this.getWorkStatus().requests(WorkStatus.Request.MATERIAL_SUPPLY)
                || this.getWorkStatus().requests(WorkStatus.Request.SLIMEBALL_SUPPLY)
                || this.needsReplacementTool()
                || this.getWorkStatus().requests(WorkStatus.Request.BUCKET_SUPPLY)
                || this.getWorkStatus().requests(WorkStatus.Request.COBBLESTONE_SUPPLY);
    }

    public boolean acceptsWorkTool(ItemStack stack) {
        return false;
    }

    public boolean receiveWorkTool(ItemStack stack) {
        return false;
    }

    public int workSupplyLimit() {
        return 1;
    }

    public int receiveWorkSupply(ItemStack stack) {
        // By default, one accepted tool counts as one supplied item, and a refusal counts as 0.
        return this.receiveWorkTool(stack) ? 1 : 0;
    }

    protected abstract String bagTagName();

    @Override
    protected void onStatsTuned() {
        bagRevision++;
    }

    @Override
    public boolean upgradeStat(SlimeStat stat) {
        boolean upgraded = super.upgradeStat(stat);
        if (upgraded && stat == SlimeStat.CAPACITY) {
            bagRevision++;
        }
        return upgraded;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_(this.bagTagName(), this.bag.serializeNBT());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Copied so that writing Size leaves the caller's tag untouched. Size is forced to this
        // bag's slot count, so data saved with another size loads into the current layout.
        CompoundTag inventory = tag.m_128469_(this.bagTagName()).m_6426_();
        inventory.m_128405_("Size", this.bag.getSlots());
        this.bag.deserializeNBT(inventory);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // Each occupied slot is dropped as a copy and then cleared, so its items do not also
        // remain in the bag.
        for (int slot : this.bag.occupiedSlots()) {
            if (!this.bag.getStackInSlot(slot).m_41619_()) {
                this.m_19983_(this.bag.getStackInSlot(slot).m_41777_());
            }
            this.bag.setStackInSlot(slot, ItemStack.f_41583_);
        }
    }
}
