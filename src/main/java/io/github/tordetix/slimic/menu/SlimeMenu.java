/*
 * Builds the container menu for managing one friendly slime: a row of equipment slots, optional
 * paged bag slots, then the player's 27 inventory and 9 hotbar slots. It also carries a numeric
 * data channel and button handling. On the server, a supplier fills the data channel from the
 * slime's live state; the client reads it back through data(), value(), health() and stamina().
 * The opening buffer carries the slime's entity id and type, written by writeOpeningData and read
 * by resolve in that order. Button clicks, slot clicks and quick moves first pass m_6875_, then
 * branch on instanceof checks, so a slime of several types takes the first matching branch.
 */
package io.github.tordetix.slimic.menu;

import io.github.tordetix.slimic.entity.AttentionSlime;
import io.github.tordetix.slimic.entity.BagSlime;
import io.github.tordetix.slimic.entity.CleaningSlime;
import io.github.tordetix.slimic.entity.CombatSlime;
import io.github.tordetix.slimic.entity.CombatTarget;
import io.github.tordetix.slimic.entity.CommandSlime;
import io.github.tordetix.slimic.entity.CreativeStats;
import io.github.tordetix.slimic.entity.FieldSlime;
import io.github.tordetix.slimic.entity.FishingSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.GlowSlime;
import io.github.tordetix.slimic.entity.GuardianAngelSlime;
import io.github.tordetix.slimic.entity.HealingSlime;
import io.github.tordetix.slimic.entity.MeowSlime;
import io.github.tordetix.slimic.entity.MiningSlime;
import io.github.tordetix.slimic.entity.NextGenerationMiningSlime;
import io.github.tordetix.slimic.entity.NextGenerationTunnelSlime;
import io.github.tordetix.slimic.entity.SaddleSlime;
import io.github.tordetix.slimic.entity.SignalingSlime;
import io.github.tordetix.slimic.entity.SlimeStat;
import io.github.tordetix.slimic.entity.SoggySlime;
import io.github.tordetix.slimic.entity.TransportSlime;
import io.github.tordetix.slimic.entity.TunnelSlime;
import io.github.tordetix.slimic.item.SlimeTunerItem;
import io.github.tordetix.slimic.registry.ModMenus;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.SlotItemHandler;

public final class SlimeMenu extends AbstractContainerMenu {
    /**
     * POLICY, ORE_MASK and BAG_EXTENT are data-channel indices. BAG_EXTENT (22) is the highest
     * index, which is why the channel is created with 23 entries.
     */
    public static final int TUNNEL_SIZE = 20; private static final int BAG_EXTENT = 22; public static final int POLICY=20,ORE_MASK=21;
    /**
     * These are button-id bases. Mining policies use ids 70 to 72, and ore toggles use 80 up to 80
     * plus ORES.size() minus 1.
     */
    public static final int POLICY_BUTTON=70,ORE_BUTTON=80;
    /**
     * BAG_PAGE_SIZE equals BAG_ROWS times SLOT_COLUMNS (3 × 9 = 27), so one bag page fills the
     * three bag rows exactly.
     */
    public static final int SLOT_SPACING = 18, SLOT_COLUMNS = 9, BAG_ROWS = 3, BAG_PAGE_SIZE = 27;
    public static final int SLOTS_X = 196, EQUIPMENT_Y = 49, BAG_Y = 90, INVENTORY_Y = 158, HOTBAR_Y = 216;
    public static final int BAG_LABEL_Y = 78, INVENTORY_LABEL_Y = 147;
    public static final int ROSTER = 52;
    /**
     * TARGET_TOGGLE and TARGET_PAGE_BUTTON are button ids, while FILTERS and TARGET_PAGE are data
     * indices; the two numbering spaces are separate. Target toggles run from 40 plus each
     * CombatTarget ordinal.
     */
    public static final int TARGET_TOGGLE = 40, TARGET_PAGE_BUTTON = 46, FILTERS = 18, TARGET_PAGE = 19;
    public static final int FIRE_SIGNAL = 28, ROAM=29, DIRECTION = 50, ACTIVE = 51;
    /**
     * MODE reports the current mode using these same ids: 21 waiting, 29 roaming, 22 working, 20
     * following.
     */
    public static final int FOLLOW = 20, WAIT = 21, WORK = 22, PREVIOUS_PAGE = 23, NEXT_PAGE = 24, SORT_BAG = 30, DELAY_DOWN = 25, DELAY_UP = 26, RIDE = 27;
    /**
     * bagPage and targetPage exist only as server state and reach the client through the BAG_PAGE
     * and TARGET_PAGE data entries. petSlots is the boundary index: every slot below it belongs to
     * the slime, and every slot at or above it belongs to the player.
     */
    public static final int POINTS = 9, ACTIVITY = 10, NEXT_POINT = 11, STAMINA = 12, HEALTH = 13, MODE = 14, STATUS = 15, BAG_PAGE = 16, ALERT_MINUTES = 17; private final FriendlySlime slime; private final NumericContainerData wireData; private final int petSlots; private int bagPage,targetPage;
    public SlimeMenu(int id, Inventory inv, FriendlyByteBuf buf) { this(id, inv, resolve(inv, buf)); }
    /**
     * Writes the entity id, then the type's registry id. resolve must read them in this same
     * order.
     */
    public static void writeOpeningData(FriendlyByteBuf buf, FriendlySlime slime) { buf.m_130130_(slime.m_19879_()); buf.m_130130_(BuiltInRegistries.f_256780_.m_7447_(slime.m_6095_())); }
    private static FriendlySlime resolve(Inventory inventory, FriendlyByteBuf buf) {
        int id = buf.m_130242_();
        EntityType<?> type = BuiltInRegistries.f_256780_.m_7942_(buf.m_130242_());
        // The entity found by id is reused only when its type matches the sent type, so a
        // different entity that happens to share the id is rejected.
        if (inventory.f_35978_.m_9236_().m_6815_(id) instanceof FriendlySlime existing && existing.m_6095_() == type) return existing;
        // Entity not present on this side: fall back to a discarded stand-in of the same type
        if (type != null && type.m_20615_(inventory.f_35978_.m_9236_()) instanceof FriendlySlime phantom) { phantom.m_146870_(); return phantom; }
        // Thrown when the type id is unknown or the type does not produce a FriendlySlime.
        throw new IllegalArgumentException("Invalid slime menu type");
    }
    public SlimeMenu(int id, Inventory inventory, FriendlySlime slime) {
        super(ModMenus.SLIME.get(), id); this.slime = slime;
        // The supplier is null on the client, so there the channel only receives values. On the
        // server, indices below the SlimeStat count map to stats, and the rest go through the
        // switch.
        wireData = new NumericContainerData(23, inventory.f_35978_.m_9236_().f_46443_, inventory.f_35978_.m_9236_().f_46443_ ? null : index -> {
            if (index < SlimeStat.values().length) return SlimeStat.values()[index].value(slime);
            return switch (index) {
                case POINTS -> slime.getStatPoints(); case ACTIVITY -> slime.getActivityProgress(); case NEXT_POINT -> slime.getNextPointCost();
                case STAMINA -> slime.getStamina(); case HEALTH -> slime.m_21223_();
                // Roaming is checked only after waiting, so a waiting slime reports 21 even if its
                // roaming flag is set.
                case MODE -> slime.m_21827_() ? 21 : slime instanceof SoggySlime soggy && soggy.isRoaming() || slime instanceof MeowSlime cat && cat.isRoaming() || slime instanceof AttentionSlime attention && attention.isRoaming() ? 29 : slime.isWorking() ? 22 : 20;
                // For a slime matching several types, the status comes from the first type in this
                // chain. Types with no status report 0.
                case STATUS -> slime instanceof FishingSlime fisher ? fisher.getFishingStatus().ordinal() : slime instanceof TunnelSlime tunnel ? tunnel.getTunnelStatus().ordinal() : slime instanceof HealingSlime healer ? healer.getHealingStatus().ordinal() : slime instanceof FieldSlime field ? field.getFieldStatus().ordinal() : slime instanceof MiningSlime miner ? miner.getMiningStatus().ordinal() : slime instanceof TransportSlime transporter ? transporter.getTransportStatus().ordinal() : slime instanceof CombatSlime fighter ? fighter.getCombatStatus().ordinal() : slime instanceof CleaningSlime cleaner ? cleaner.getCleaningStatus().ordinal() : 0;
                case BAG_PAGE -> bagPage; case ALERT_MINUTES -> slime instanceof SignalingSlime signaling ? signaling.getDelayMinutes() : 0;
                // Sets one bit per allowed target ordinal. For example, if ordinals 0 and 2 are
                // allowed, the mask is 0b101 = 5.
                case FILTERS -> { int mask = 0; if (slime instanceof CombatSlime fighter) for (CombatTarget target : CombatTarget.values()) if (fighter.allows(target)) mask |= 1 << target.ordinal(); yield mask; }
                case TARGET_PAGE -> targetPage;
                // This index serves two types: the policy ordinal for the next-generation mining
                // slime, and the tunnel size for the next-generation tunnel slime.
                case POLICY -> slime instanceof NextGenerationMiningSlime next ? next.policy().ordinal() : slime instanceof NextGenerationTunnelSlime tunnel ? tunnel.getTunnelSize() : 0;
                case ORE_MASK -> slime instanceof NextGenerationMiningSlime next ? next.oreMask() : 0;
                case BAG_EXTENT -> slime instanceof BagSlime bag ? bag.getBag().storageSlots() : 0; default -> 0;
            };
        }, 9, slime::getStatPoints);
        m_38884_(wireData);
        int toolSlots = equipmentSlots(slime);
        // Each tool slot reads from a fresh ToolContainer that goes straight to the slime, so it
        // holds no copy of its own. Slot 2 of a TunnelSlime can never be taken from. Guardian
        // slots allow up to 64 items; all other tool slots allow 1.
        for (int tool = 0; tool < toolSlots; tool++) { int equipment = tool; m_38897_(new Slot(new ToolContainer(slime), tool, SLOTS_X + tool * SLOT_SPACING, EQUIPMENT_Y) { @Override public boolean m_5857_(ItemStack stack) { return matchesEquipment(slime, equipment, stack); } @Override public boolean m_8010_(Player player) { return (!(slime instanceof TunnelSlime) || equipment != 2) && super.m_8010_(player); } @Override public int m_5866_(ItemStack stack) { return slime instanceof GuardianAngelSlime ? 64 : 1; } @Override public int m_6641_() { return slime instanceof GuardianAngelSlime ? 64 : 1; } }); }
        if (slime instanceof BagSlime carrier) {
            BagView view = new BagView(carrier.getBag(), () -> data(BAG_PAGE), inventory.f_35978_.m_9236_().f_46443_);
            // Bag slots repeat every page on screen. For index 30, x = 196 + 3 × 18 = 250, and 30
            // % 27 = 3, so y = 90, the same position as index 3. A slot is active only if its
            // logical slot is below the synced capacity and falls on the current page. The final
            // override writes the slot's stack back into the view.
            for (int index = 0; index < view.getSlots(); index++) { int bagSlot = index; m_38897_(new SlotItemHandler(view, index, SLOTS_X + index % SLOT_COLUMNS * SLOT_SPACING, BAG_Y + index % BAG_PAGE_SIZE / SLOT_COLUMNS * SLOT_SPACING) { @Override public boolean m_6659_() { return isBagVisible() && view.logicalSlot(bagSlot) < getSynchronizedCapacity() && view.logicalSlot(bagSlot) / BAG_PAGE_SIZE == data(BAG_PAGE); } @Override public boolean m_5857_(ItemStack stack) { return m_6659_() && super.m_5857_(stack); } @Override public boolean m_8010_(Player player) { return m_6659_() && m_6875_(player) && super.m_8010_(player); } @Override public void m_6654_() { view.setStackInSlot(bagSlot, m_7993_()); } }); }
            petSlots = toolSlots + view.getSlots();
        } else petSlots = toolSlots;
        // Player inventory indices 9 to 35 form the three main rows. Hotbar indices 0 to 8 follow
        // on the next line, so player slots run from petSlots to the end of the list.
        for (int row = 0; row < 3; row++) for (int column = 0; column < SLOT_COLUMNS; column++) m_38897_(new Slot(inventory, SLOT_COLUMNS + row * SLOT_COLUMNS + column, SLOTS_X + column * SLOT_SPACING, INVENTORY_Y + row * SLOT_SPACING));
        for (int column = 0; column < SLOT_COLUMNS; column++) m_38897_(new Slot(inventory, column, SLOTS_X + column * SLOT_SPACING, HOTBAR_Y));
    }
    /**
     * Returns how many tool slots each slime type gets. TunnelSlime is checked before the other
     * types, so it gets 3.
     */
    private static int equipmentSlots(FriendlySlime slime) {
        if (slime instanceof TunnelSlime) return 3;
        if (slime instanceof FishingSlime || slime instanceof GuardianAngelSlime) return 1;
        if (slime instanceof MiningSlime) return 2;
        if (slime instanceof CombatSlime || slime instanceof SaddleSlime) return 3;
        return slime instanceof FieldSlime ? 1 : 0;
    }
    private static boolean matchesEquipment(FriendlySlime slime, int slot, ItemStack stack) {
        // Slot 2 of a TunnelSlime holds a lining template that is set only through slot clicks, so
        // it never accepts items by the normal path.
        if (slime instanceof TunnelSlime && slot == 2) return false;
        if (slime instanceof FishingSlime) return slot == 0 && FishingSlime.isRod(stack);
        if (slime instanceof GuardianAngelSlime) return slot == 0 && stack.m_150930_(Items.f_42747_);
        if (slime instanceof FieldSlime field) return slot == 0 && field.matchesTool(stack);
        if (slime instanceof MiningSlime) return MiningSlime.matchesToolSlot(slot, stack);
        if (slime instanceof SaddleSlime) return SaddleSlime.matchesEquipment(slot, stack);
        return slime instanceof CombatSlime && CombatSlime.matchesEquipment(slot, stack);
    }
    public FriendlySlime slime() { return slime; } public boolean isSynchronized() { return wireData.isReady(); } public long points() { return wireData.longValue(POINTS); }
    /**
     * Scales raw values into integers for display: stats use their syncScale, and health and
     * stamina are multiplied by 10. For example, health 13.46 becomes 134.6, which rounds to 135.
     * value(), health() and stamina() below return the raw, unscaled values.
     */
    public int data(int index) { double value = wireData.value(index); if (index < SlimeStat.values().length) value *= SlimeStat.values()[index].syncScale(); else if (index == HEALTH || index == STAMINA) value *= 10; return CreativeStats.asInt(Math.round(value)); }
    public double value(SlimeStat stat) { return wireData.value(stat.ordinal()); } public float health() { return (float) wireData.value(HEALTH); } public float stamina() { return (float) wireData.value(STAMINA); }
    /**
     * Both checks read the synced TARGET_PAGE rather than the field, so the client and server
     * agree. While target page 1 shows the policy editor or the combat targets, the bag is hidden.
     */
    public boolean isBagVisible() { return slime instanceof BagSlime && !isPolicyEditor() && (!(slime instanceof CombatSlime)||data(TARGET_PAGE)!=1); } public boolean isPolicyEditor() { return (slime instanceof NextGenerationMiningSlime||slime instanceof NextGenerationTunnelSlime)&&data(TARGET_PAGE)==1; }
    /**
     * Gives at least one page. A capacity of 0 gives (−1)/27 + 1 = 1 page, 27 gives 1, and 28
     * gives 27/27 + 1 = 2.
     */
    private int getSynchronizedCapacity() { return (int) wireData.value(BAG_EXTENT); } public int bagPages() { return Math.max(1, (getSynchronizedCapacity() - 1) / BAG_PAGE_SIZE + 1); }
    /**
     * On the server, the page is clamped to the last valid page before data is broadcast. For
     * example, if capacity drops to 28, the page is clamped to at most 1.
     */
    @Override public void m_38946_() { if (!slime.m_9236_().f_46443_) bagPage = Math.min(bagPage, Math.max(0, (getSynchronizedCapacity() - 1) / BAG_PAGE_SIZE)); super.m_38946_(); }
    /**
     * Validity requires the player to hold a tuner, the slime to be alive and present in the same
     * level, management rights, and the range check with 64. setTunnelSize also runs only on the
     * server.
     */
    @Override public boolean m_6875_(Player player) { return !player.m_5833_() && SlimeTunerItem.isHolding(player) && slime.m_6084_() && !slime.m_213877_()&&player.m_9236_() == slime.m_9236_() && slime.canManage(player)&&slime.isWithinManagementRange(player,64);} public boolean setTunnelSize(Player player,int size){return m_6875_(player)&&!player.m_9236_().f_46443_&&slime instanceof NextGenerationTunnelSlime tunnel&&tunnel.setTunnelSize(size);}
    /**
     * Runs only on the server. The next-generation page and policy buttons are handled before the
     * generic ones, which is why 46 flips their target page. Direction changes stop work and set
     * waiting before rotating. Signal delays stay between 1 and 60: pressing up at 60 gives 61,
     * which is rejected. Sorting resets the page to 0 and broadcasts. Ids below the SlimeStat
     * count upgrade stats. WORK is refused, with no changes, for slimes that are neither BagSlime
     * nor SignalingSlime. The final block clears roaming and sets working, monitoring and waiting
     * from the button.
     */
    @Override public boolean m_6366_(Player player, int button) { if (!m_6875_(player) || player.m_9236_().f_46443_) return false;if(slime instanceof NextGenerationTunnelSlime&&button==TARGET_PAGE_BUTTON){targetPage=1-targetPage;return true;}if(slime instanceof NextGenerationMiningSlime next){if(button==TARGET_PAGE_BUTTON){targetPage=1-targetPage;return true;}if(button>=POLICY_BUTTON&&button<POLICY_BUTTON+3){next.setPolicy(NextGenerationMiningSlime.Policy.values()[button-POLICY_BUTTON]);return true;}if(button>=ORE_BUTTON&&button<ORE_BUTTON+NextGenerationMiningSlime.ORES.size()){next.toggleOre(button-ORE_BUTTON);return true;}}if (button == ROSTER && slime instanceof CommandSlime command) return command.open(player).m_19077_();if(button == ACTIVE&&slime instanceof GlowSlime glow){glow.setActive(!glow.isActive());return true;}if(button==ROAM&&slime instanceof AttentionSlime attention){attention.setRoaming(true);return true;}if (button == ACTIVE && slime instanceof MeowSlime cat) { cat.setActive(!cat.isActive()); return true; } if (button == ROAM && slime instanceof MeowSlime cat) { cat.setRoaming(true); return true; } if (button == DIRECTION && slime instanceof TunnelSlime tunnel) { tunnel.setWorking(false); tunnel.setWaiting(true); tunnel.setTunnelDirection(tunnel.getTunnelDirection().m_122427_()); return true; } if (button == ROAM && slime instanceof SoggySlime soggy) { soggy.setRoaming(true); return true; } if (button == FIRE_SIGNAL && slime instanceof SignalingSlime signaling) return signaling.launchManually(); if(button==RIDE&&slime instanceof SaddleSlime mount){if(!mount.mount(player))return false;player.m_6915_();return true;} if (slime instanceof CombatSlime fighter) { if (button == TARGET_PAGE_BUTTON) { targetPage = 1 - targetPage; return true; } if (button >= TARGET_TOGGLE && button < TARGET_TOGGLE + CombatTarget.values().length) { CombatTarget target = CombatTarget.values()[button - TARGET_TOGGLE]; fighter.setAllowed(target, !fighter.allows(target)); return true; } } if ((button == DELAY_DOWN || button == DELAY_UP) && slime instanceof SignalingSlime delaySignaling) { int nextDelay = delaySignaling.getDelayMinutes() + (button == DELAY_UP ? 1 : -1); if (nextDelay < 1 || nextDelay > 60) return false; delaySignaling.setDelayMinutes(nextDelay); return true; } if (button == SORT_BAG) { if (!isBagVisible() || !(slime instanceof BagSlime carrier)) return false; if (!carrier.getBag().sortContents()) return false; bagPage = 0; m_38946_(); return true; } if (button == PREVIOUS_PAGE || button == NEXT_PAGE) { int nextPage = bagPage + (button == NEXT_PAGE ? 1 : -1); if (nextPage < 0 || nextPage >= bagPages()) return false; bagPage = nextPage; return true; } if (button >= 0 && button < SlimeStat.values().length) return slime.upgradeStat(SlimeStat.values()[button]); if (button != FOLLOW && button != WAIT && button != WORK) return false; if (button == FOLLOW) slime.setFollowingOwner(player); if (button == WORK && !(slime instanceof BagSlime) && !(slime instanceof SignalingSlime)) return false; if (slime instanceof SoggySlime soggy) soggy.setRoaming(false); if (slime instanceof MeowSlime cat) cat.setRoaming(false); if (slime instanceof BagSlime worker) worker.setWorking(button == WORK); if (slime instanceof SignalingSlime monitoringSignaling) monitoringSignaling.setMonitoring(button == WORK); slime.setWaiting(button == WAIT); return true; }
    public boolean rename(Player player, String name) { return m_6875_(player)&&slime.rename(player, name); }
    /**
     * A click on the tunnel template slot never reaches normal click handling. A pickup click with
     * an empty or valid carried stack sets the template from the carried stack. Swap clicks on the
     * guardian slot are refused while more than one totem is stored.
     */
    @Override public void m_150399_(int slotIndex, int button, ClickType clickType, Player player) { if (!m_6875_(player)) return; if (slotIndex == 2 && slime instanceof TunnelSlime tunnel) { if (clickType == ClickType.PICKUP && (m_142621_().m_41619_() || tunnel.validLining(m_142621_()))) tunnel.setLiningTemplate(m_142621_()); return; } if (slotIndex == 0 && slime instanceof GuardianAngelSlime guardian && clickType == ClickType.SWAP && guardian.getTotems().m_41613_() > 1) return; super.m_150399_(slotIndex, button, clickType, player); }
    /**
     * Moving from the player side tries totems first, then each matching equipment slot in order,
     * then the current bag page. Example: 3 tool slots, 54 bag slots, capacity 40, page 1 gives
     * start = 3 + 27 = 30 and end = min(57, 30 + (40 − 27)) = 43. From the guardian slot, totems
     * move one at a time into empty player slots, searching backwards from the last slot. The move
     * fails if nothing was transferred.
     */
    @Override public ItemStack m_7648_(Player player, int index) { if (!m_6875_(player) || index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_; if (slime instanceof TunnelSlime && index == 2) return ItemStack.f_41583_; Slot slot = f_38839_.get(index); if (!slot.m_6659_() || !slot.m_6657_() || !slot.m_8010_(player)) return ItemStack.f_41583_; ItemStack original = slot.m_7993_(); ItemStack copy = original.m_41777_(); if (index >= petSlots && slime instanceof GuardianAngelSlime guardian && original.m_150930_(Items.f_42747_)) { int moved = guardian.addTotems(original); if (moved == 0) return ItemStack.f_41583_; original.m_41774_(moved); slot.m_6654_(); slot.m_142406_(player, original); return copy; } if (index >= petSlots) { if (petSlots <= 0) return ItemStack.f_41583_; boolean equipped = false; int equipmentSlots = equipmentSlots(slime); for (int equipment = 0; equipment < equipmentSlots; equipment++) { boolean matches = matchesEquipment(slime, equipment, original); if (matches && m_38903_(original, equipment, equipment + 1, false)) { equipped = true; break; } } if (!equipped) { if (!(slime instanceof BagSlime) || !isBagVisible()) return ItemStack.f_41583_; int normalPages = (petSlots - equipmentSlots - 1) / BAG_PAGE_SIZE + 1; int start = equipmentSlots + (data(BAG_PAGE) >= normalPages ? 0 : data(BAG_PAGE) * BAG_PAGE_SIZE); int end = Math.min(petSlots, start + Math.min(BAG_PAGE_SIZE, (int) value(SlimeStat.CAPACITY) - data(BAG_PAGE) * BAG_PAGE_SIZE)); if (!m_38903_(original, start, end, false)) return ItemStack.f_41583_; } } else if (slime instanceof GuardianAngelSlime) { for (int playerSlot = f_38839_.size() - 1; playerSlot >= petSlots && !original.m_41619_(); playerSlot--) { Slot destination = f_38839_.get(playerSlot); if (!destination.m_6657_() && destination.m_5857_(original)) destination.m_269060_(original.m_41620_(1)); } if (original.m_41613_() == copy.m_41613_()) return ItemStack.f_41583_; } else if (!m_38903_(original, petSlots, f_38839_.size(), true)) return ItemStack.f_41583_; if (original.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_(); slot.m_142406_(player, original); return copy; }

    /**
     * Exposes the slime's equipment as a Container, with every read and write forwarded to the
     * slime's own getters and setters.
     */
    private static final class ToolContainer implements Container {
        private final FriendlySlime slime; ToolContainer(FriendlySlime slime) { this.slime = slime; }
        public int m_6643_() { return equipmentSlots(slime); }
        public boolean m_7983_() { for (int slot = 0; slot < m_6643_(); slot++) if (!m_8020_(slot).m_41619_()) return false; return true; }
        /**
         * The tunnel template is returned as a copy, so changes to the returned stack do not alter
         * the stored template. The other stacks come directly from the slime's getters.
         */
        public ItemStack m_8020_(int slot) { if (slime instanceof TunnelSlime tunnel && slot == 2) return tunnel.getLiningTemplate().m_41777_(); if (slime instanceof FishingSlime fisher) return fisher.getRod(); if (slime instanceof GuardianAngelSlime guardian) return guardian.getTotems(); if (slime instanceof FieldSlime field) return field.getTool(); if (slime instanceof MiningSlime miner) return miner.getTool(slot); if (slime instanceof SaddleSlime mount) return mount.getEquipment(slot); return ((CombatSlime) slime).getEquipment(slot); }
        /**
         * Splits from the stack the getter returns, taking at most one totem per call from a
         * guardian. It then calls m_6596_ so the guardian receives its totem stack again through
         * setTotems.
         */
        public ItemStack m_7407_(int slot, int count) { if (slime instanceof TunnelSlime && slot == 2) return ItemStack.f_41583_; ItemStack result = m_8020_(slot).m_41620_(slime instanceof GuardianAngelSlime ? Math.min(1, count) : count); m_6596_(); return result; }
        /**
         * Returns the whole stack and then clears the slot through m_6836_. The tunnel template
         * slot returns empty and keeps its template.
         */
        public ItemStack m_8016_(int slot) { if (slime instanceof TunnelSlime && slot == 2) return ItemStack.f_41583_; ItemStack result = m_8020_(slot); m_6836_(slot, ItemStack.f_41583_); return result; }
        // The lining template slot only mirrors server state on the client; server-side changes go through slot clicks
        public void m_6836_(int slot, ItemStack stack) { if (slime instanceof TunnelSlime tunnel && slot == 2) { if (slime.m_9236_().f_46443_) tunnel.setLiningTemplate(stack); } else if (slime instanceof FishingSlime fisher) fisher.setRod(stack); else if (slime instanceof GuardianAngelSlime guardian) guardian.setTotems(stack); else if(slime instanceof FieldSlime field)field.setTool(stack);else if(slime instanceof MiningSlime miner)miner.setTool(slot,stack);else if(slime instanceof SaddleSlime mount)mount.setEquipment(slot,stack);else((CombatSlime)slime).setEquipment(slot,stack); }
        public void m_6596_() { if (slime instanceof GuardianAngelSlime guardian) guardian.setTotems(guardian.getTotems()); }
        /**
         * Unlike the menu's m_6875_, this check skips the level, removal and range conditions.
         */
        public boolean m_6542_(Player player) { return SlimeTunerItem.isHolding(player) && slime.m_6084_() && slime.canManage(player); }
        /**
         * Clears every slot through m_6836_. On the server this leaves the tunnel template
         * unchanged.
         */
        public void m_6211_() { for (int slot = 0; slot < m_6643_(); slot++) m_6836_(slot, ItemStack.f_41583_); }
    }
}
