/*
 * Backs a tuner screen for one FriendlySlime. On the server, a NumericContainerData of 13 values
 * reads the slime's nine stats, its stat points, health and stamina, and the last apply outcome.
 * The client reads the same values back through the accessors once they arrive. The client
 * constructor resolves the slime from an entity id in the buffer. apply checks a full set of
 * submitted values and refuses capacity changes that a bound colony or occupied bag slots forbid.
 * It then writes the stats and vitals and stores an outcome code in result, which the client reads
 * from slot 12.
 */
package io.github.tordetix.slimic.menu;

import io.github.tordetix.slimic.entity.BagSlime;
import io.github.tordetix.slimic.entity.BoundColony;
import io.github.tordetix.slimic.entity.ColonyMembers;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.SlimeStat;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public final class CreativeSlimeTunerMenu extends AbstractContainerMenu {
    private final FriendlySlime slime;
    private final NumericContainerData wireData;
    private int result;

    public CreativeSlimeTunerMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, resolve(inventory, buffer.m_130242_()));
    }

    /**
     * Returns null when the id does not resolve to a FriendlySlime, and every later use tolerates
     * a null slime.
     */
    private static FriendlySlime resolve(Inventory inventory, int entityId) {
        return inventory.f_35978_.m_9236_().m_6815_(entityId) instanceof FriendlySlime slime ? slime : null;
    }

    public CreativeSlimeTunerMenu(int id, Inventory inventory, FriendlySlime slime) {
        super(ModMenus.CREATIVE_TUNER.get(), id);
        this.slime = slime;
        // slots 0-8 are the stats, then points, health, stamina and the last apply result
        wireData = new NumericContainerData(13, inventory.f_35978_.m_9236_().f_46443_,
                inventory.f_35978_.m_9236_().f_46443_ ? null : index -> slime == null ? 0 : index < 9
                ? SlimeStat.values()[index].tunerValue(slime) : switch (index) {
                    case 9 -> (double) slime.getStatPoints();
                    case 10 -> slime.m_21223_();
                    case 11 -> slime.getStamina();
                    // result is read live on the server, so a code set by apply reaches the client
                    // through slot 12.
                    case 12 -> result;
                    default -> 0; },
                9, () -> slime == null ? 0L : slime.getStatPoints());
        // wireData exposes 13 × 4 + 1 = 53 int slots: four 16-bit pieces per value, plus the ready
        // flag.
        m_38884_(wireData);
    }

    public FriendlySlime slime() { return slime; }
    /**
     * On the client this is false until a nonzero ready flag is received; on the server it starts
     * true.
     */
    public boolean isSynchronized() { return wireData.isReady(); }
    public double value(SlimeStat stat) { return wireData.value(stat.ordinal()); }
    public long points() { return wireData.longValue(9); }
    public float health() { return (float) wireData.value(10); }
    public float stamina() { return (float) wireData.value(11); }
    /**
     * Codes set by apply are 1 for applied, 2 for applied with a warning, 3 for an item in a bag
     * slot beyond the new capacity and 4 for a colony refusal; it stays 0 until apply first sets
     * it.
     */
    public int result() { return (int) wireData.value(12); }

    @Override
    public boolean m_6875_(Player player) {
        // With a null slime the slime clause passes, so the menu stays open while apply still
        // refuses to act.
        return player.m_150110_().f_35937_ && !player.m_5833_() &&
                (player.m_21205_().m_150930_(ModItems.CREATIVE_SLIME_TUNER.get())
                        || player.m_21206_().m_150930_(ModItems.CREATIVE_SLIME_TUNER.get()))
                && (slime == null || slime.m_6084_() && !slime.m_213877_()
                && player.m_9236_() == slime.m_9236_() && slime.isWithinManagementRange(player, 256.0));
    }

    public boolean apply(Player player, double[] values, float health, float stamina, long points) {
        // These early rejections leave result unchanged, so the client keeps seeing the previous
        // code.
        if (player.m_9236_().f_46443_ || !m_6875_(player) || slime == null || values.length != 9
                || !Float.isFinite(health) || !Float.isFinite(stamina) || health < 0 || stamina < 0 || points < 0)
            return false;
        // Values outside the recommended range are still applied and only turn code 1 into 2; for
        // example, points of 40000 exceed 32_767 and give 2.
        boolean warning = points > 32_767L || health > SlimeStat.HEALTH.maxTunedValue()
                || stamina > SlimeStat.STAMINA.maxTunedValue();
        boolean[] changed = new boolean[SlimeStat.values().length];
        for (SlimeStat stat : SlimeStat.values()) {
            // A value that acceptsTunedValue rejects aborts the whole call before anything has
            // been changed.
            if (!stat.acceptsTunedValue(values[stat.ordinal()])) return false;
            warning |= !stat.isRecommendedValue(values[stat.ordinal()]);
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so only
            // values that really differ count as changed.
            changed[stat.ordinal()] = Double.compare(stat.tunerValue(slime), values[stat.ordinal()]) != 0;
        }
        ColonyMembers colony = BoundColony.ready(slime);
        // The colony check runs only when capacity changes, so resubmitting the current capacity
        // never yields code 4.
        if (changed[SlimeStat.CAPACITY.ordinal()] && colony != null
                && !colony.canTuneCapacity(values[SlimeStat.CAPACITY.ordinal()])) {
            result = 4;
            return false;
        }
        if (changed[SlimeStat.CAPACITY.ordinal()] && slime instanceof BagSlime bag) {
            // The cast truncates: capacity 5 with multiplier 1.5 gives 7.5, so slots 0–6 remain
            // and a filled slot 7 or above aborts with code 3.
            int newSlots = (int) (values[SlimeStat.CAPACITY.ordinal()] * slime.capacityMultiplier());
            for (int slot : bag.getBag().occupiedSlots())
                if (slot >= newSlots && !bag.getBag().getStackInSlot(slot).m_41619_()) { result = 3; return false; }
        }
        // Every refusal happens before this loop, so a refused call leaves the slime untouched.
        for (SlimeStat stat : SlimeStat.values()) if (changed[stat.ordinal()]) stat.tune(slime, values[stat.ordinal()]);
        // Vitals and points are written on every successful apply, whether they changed or not.
        slime.setTunedVitals(health, stamina, points);
        result = warning ? 2 : 1;
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int slot) { return ItemStack.f_41583_; }
}
