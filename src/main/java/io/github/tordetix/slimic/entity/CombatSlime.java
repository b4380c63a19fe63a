/*
 * Runs a bag-carrying slime that fights with a sword in its main hand, a shield-capable item in
 * its off hand and slime armor in its chest slot, addressed everywhere as equipment indices 0, 1
 * and 2. FightGoal ticks while the slime is working and tamed. Each tick it refills empty slots
 * from the bag and rests when stamina is low. It then picks the nearest target that passes
 * mayAttack and the filter bits, and either chases or strikes it. With no target it collects loot
 * marked for it. The filter bits live in synched data and are saved along with the flags,
 * cooldowns and status, which are clamped or reset on load.
 */
package io.github.tordetix.slimic.entity;

import com.mojang.authlib.GameProfile;

import io.github.tordetix.slimic.item.SlimeArmorItem;
import io.github.tordetix.slimic.registry.ModItems;

import java.util.EnumSet;
import java.util.HashSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.ForgeEventFactory;

public class CombatSlime extends BagSlime {
    /**
     * Persistent-data key holding the UUID of the slime allowed to collect a dropped item; ownLoot
     * requires it to equal this slime's UUID.
     */
    public static final String LOOT_COLLECTOR = "SlimicCombatCollector";

    /**
     * Saved by ordinal in m_7380_, so reordering these constants changes what stored values load
     * as.
     */
    public enum Status {
        IDLE, MOVING, FIGHTING, NO_SWORD, RESTING, WAITING, FOLLOWING, UNREACHABLE
    }

    // Bit set of allowed CombatTarget kinds, indexed by ordinal
    private static final EntityDataAccessor<Integer> FILTERS =
        SynchedEntityData.m_135353_(CombatSlime.class, EntityDataSerializers.f_135028_);

    private boolean working;
    /**
     * Set once stamina falls below 1 and cleared only when stamina reaches a quarter of the
     * maximum, so the slime does not go back to fighting on the first recovered point.
     */
    private boolean resting;
    private Status status = Status.IDLE;
    /**
     * Ticks left before FightGoal may strike again; counted down in m_8119_ and clamped to 0..200
     * on load.
     */
    private int attackCooldown;
    /**
     * Set to 100 when an attacker's held item can disable the shield; while it is above zero
     * FightGoal does not raise the off hand.
     */
    private int shieldCooldown;
    /**
     * Ticks spent chasing without measurable progress; above 400 the status becomes UNREACHABLE.
     */
    private int travelTicks;
    private Vec3 lastTravelPosition;
    /**
     * Target position at the last repath, compared against the target's current position to decide
     * when to path again.
     */
    private Vec3 pathDestination;

    public CombatSlime(EntityType<? extends CombatSlime> type, Level level) {
        super(type, level, 27);
        for (EquipmentSlot slot : new EquipmentSlot[] { EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND, EquipmentSlot.CHEST }) {
            m_21409_(slot, 2.0F);
        }
        m_274367_(1.0F);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Default filter allows only HOSTILE, value 1 since HOSTILE has ordinal 0; m_7378_ falls
        // back to the same 1 when no filter was saved.
        f_19804_.m_135372_(FILTERS, 1 << CombatTarget.HOSTILE.ordinal());
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        f_21345_.m_25352_(1, new FightGoal());
    }

    @Override
    protected String bagTagName() {
        return "CombatBag";
    }

    public static boolean isSword(ItemStack stack) {
        return stack.m_41720_() instanceof SwordItem;
    }

    /**
     * Index 0 takes a sword, 1 any non-empty stack that can SHIELD_BLOCK, and 2 a SlimeArmorItem.
     * Other indices match nothing here, yet equipmentSlot maps them to CHEST, so the two disagree
     * outside 0..2.
     */
    public static boolean matchesEquipment(int slot, ItemStack stack) {
        return switch (slot) {
            case 0 -> isSword(stack);
            case 1 -> !stack.m_41619_() && stack.canPerformAction(ToolActions.SHIELD_BLOCK);
            case 2 -> stack.m_41720_() instanceof SlimeArmorItem;
            default -> false;
        };
    }

    public ItemStack getEquipment(int slot) {
        return m_6844_(equipmentSlot(slot));
    }

    public void setEquipment(int slot, ItemStack stack) {
        m_8061_(equipmentSlot(slot), stack);
    }

    private static EquipmentSlot equipmentSlot(int slot) {
        return slot == 0 ? EquipmentSlot.MAINHAND : slot == 1 ? EquipmentSlot.OFFHAND : EquipmentSlot.CHEST;
    }

    /**
     * Tests the kind's ordinal bit; e.g. a filter of 9 (binary 1001) allows HOSTILE (bit 0) and
     * PLAYERS (bit 3).
     */
    public boolean allows(CombatTarget kind) {
        return (f_19804_.m_135370_(FILTERS) & (1 << kind.ordinal())) != 0;
    }

    /**
     * After the bit changes, a current target that no longer passes mayAttack is dropped along
     * with the path and travel tracking. A disabled kind therefore stops being chased at once.
     */
    public void setAllowed(CombatTarget kind, boolean enabled) {
        int bit = 1 << kind.ordinal();
        f_19804_.m_135381_(FILTERS, enabled ? f_19804_.m_135370_(FILTERS) | bit : f_19804_.m_135370_(FILTERS) & ~bit);
        if (m_5448_() != null && !mayAttack(m_5448_())) {
            m_6710_(null);
            m_5810_();
            m_21573_().m_26573_();
            resetTravel();
        }
    }

    /**
     * Checks run in order and the first match wins. A colony body counts as TAMED before anything
     * else. An EnderMan that targets a living FriendlySlime or a colony body counts as HOSTILE
     * before the NeutralMob test could make it NEUTRAL. Anything not an Enemy ends up PASSIVE.
     */
    public static CombatTarget targetKind(LivingEntity target) {
        if (target instanceof TransportColonyBody body && body.getColony() != null) return CombatTarget.TAMED;
        if (target instanceof Player) return CombatTarget.PLAYERS;
        if (target instanceof TamableAnimal tame && tame.m_21824_()
            || target instanceof AbstractHorse horse && horse.m_30614_()) return CombatTarget.TAMED;
        if (target instanceof Creeper) return CombatTarget.CREEPERS;
        if (target instanceof EnderMan enderman && (enderman.m_5448_() instanceof FriendlySlime companion && companion.m_6084_()
            || enderman.m_5448_() instanceof TransportColonyBody otherBody && otherBody.getColony() != null))
            return CombatTarget.HOSTILE;
        if (target instanceof NeutralMob) return CombatTarget.NEUTRAL;
        return target instanceof Enemy ? CombatTarget.HOSTILE : CombatTarget.PASSIVE;
    }

    /**
     * Shared gate for searching, striking and filter changes. General exclusions come first: self,
     * another level, the owner and allies. Player rules follow, then pets and horses whose owner
     * shares ownership with this slime's owner. Anything that is neither a Mob nor a Player is
     * refused before the filter bit is consulted.
     */
    public boolean mayAttack(LivingEntity candidate) {
        if (candidate == this || candidate.m_9236_() != m_9236_() || !candidate.m_6084_() || candidate.m_5833_() || !m_6779_(candidate) || candidate.m_20148_().equals(m_21805_()) || m_7307_(candidate)) return false;
        if (candidate instanceof Player player && (player.m_150110_().f_35937_
            || m_9236_().m_7654_() != null && !m_9236_().m_7654_().m_129799_()
            || m_269323_() instanceof Player owner && !owner.m_7099_(player))) return false;
        if (candidate instanceof TamableAnimal tame && m_21805_() != null && CompanionOwnership.shares(m_9236_(), m_21805_(), tame.m_21805_())) return false;
        if (candidate instanceof AbstractHorse horse && m_21805_() != null && CompanionOwnership.shares(m_9236_(), m_21805_(), horse.m_21805_())) return false;
        if (!(candidate instanceof Mob) && !(candidate instanceof Player)) return false;
        // A player the CompanionRegistry lists as an enemy of the owner counts as HOSTILE, so it
        // is attacked when HOSTILE is set even if PLAYERS is off.
        CombatTarget kind = candidate instanceof Player hostilePlayer && m_9236_() instanceof ServerLevel server && CompanionRegistry.get(server.m_7654_()).enemy(m_21805_(), hostilePlayer.m_20148_())
            ? CombatTarget.HOSTILE : targetKind(candidate);
        return allows(kind);
    }

    @Override public boolean isWorking() { return working && !m_21827_(); }
    /**
     * Any change of order also clears waiting, the target, item use, the path and travel tracking,
     * and resets status to IDLE.
     */
    @Override public void setWorking(boolean value) { working = value; setWaiting(false); m_6710_(null); m_5810_(); m_21573_().m_26573_(); status = Status.IDLE; resetTravel(); }

    private void resetTravel() { travelTicks = 0; lastTravelPosition = null; pathDestination = null; }

    /**
     * Waiting overrides everything, and a slime that is not working reports FOLLOWING whatever
     * status is stored.
     */
    public Status getCombatStatus() { return m_21827_() ? Status.WAITING : working ? status : Status.FOLLOWING; }

    @Override
    protected WorkStatus describeWork() {
        var order = WorkStatus.Order.FIGHT;
        // An empty main hand always reports TOOL_MISSING with a TOOL_SUPPLY request, even if the
        // stored status says otherwise.
        WorkStatus status = m_21205_().m_41619_()
            ? WorkStatus.blocked(order, WorkStatus.Reason.TOOL_MISSING, WorkStatus.Request.TOOL_SUPPLY)
            : switch (this.status) {
            case NO_SWORD -> WorkStatus.blocked(order, WorkStatus.Reason.TOOL_MISSING);
            case RESTING -> WorkStatus.blocked(order, WorkStatus.Reason.EXHAUSTED);
            case UNREACHABLE -> WorkStatus.blocked(order, WorkStatus.Reason.UNREACHABLE);
            default -> WorkStatus.of(order, this.status == Status.IDLE ? WorkStatus.State.IDLE : WorkStatus.State.ACTIVE);
        };
        if (!hasCargo()) return status;
        // Cargo in the bag adds CARGO_PICKUP to a new set copied from the base status's requests.
        HashSet<WorkStatus.Request> requests = new HashSet<>(status.requests());
        requests.add(WorkStatus.Request.CARGO_PICKUP);
        return new WorkStatus(status.order(), status.state(), status.reason(), requests);
    }

    /**
     * Pathing is started only while m_20096_ is true.
     */
    protected boolean mayNavigate() { return m_20096_(); }

    /**
     * Returning false lets FightGoal stop navigation when it finds neither a target nor loot.
     */
    protected boolean moveWhileIdle() { return false; }

    private boolean ownLoot(ItemEntity item) {
        var data = item.m_20240_(new CompoundTag());
        // Requires a living item tagged with this slime's UUID. Any Owner in its saved data must
        // cooperate with this slime's owner. A simulated bag insert must also accept at least one
        // of its items.
        return item.m_6084_() && !item.m_32063_() && item.getPersistentData().m_128403_(LOOT_COLLECTOR) && m_20148_().equals(item.getPersistentData().m_128342_(LOOT_COLLECTOR))
            && (!data.m_128403_("Owner") || CompanionOwnership.cooperates(m_9236_(), data.m_128342_("Owner"), m_21805_()))
            && SlimeBag.insertItemStacked(getBag(), item.m_32055_().m_41777_(), true).m_41613_() < item.m_32055_().m_41613_();
    }

    /**
     * Items within reach are picked up at once through a fake player carrying the owner's UUID, so
     * pickup events and canContinueWork can veto them. ownLoot is checked again after the event,
     * since a handler may have changed the item. Items further out only update the nearest
     * candidate. The method returns whether such a distant item exists.
     */
    private boolean collectLoot(boolean move) {
        double range = SlimeStat.DETECTION_RANGE.value(this);
        ItemEntity nearest = null;
        // Squared distances are compared throughout, so the search radius starts as range squared.
        double distance = range * range;
        for (var item : WorkSearch.entities(m_9236_(), ItemEntity.class, m_20191_().m_82400_(range))) {
            if (!ownLoot(item) || !m_142582_(item)) continue;
            double next = m_20280_(item);
            if (next <= SlimeStat.REACH.value(this) * SlimeStat.REACH.value(this)) {
                FakePlayer player = FakePlayerFactory.get((ServerLevel) m_9236_(), new GameProfile(m_21805_(), "SlimeCollector"));
                player.m_20219_(m_20182_());
                if (ForgeEventFactory.onItemPickup(item, player) < 0 || !canContinueWork(player) || !ownLoot(item)) continue;
                var before = item.m_32055_().m_41777_();
                var remaining = SlimeBag.insertItemStacked(getBag(), before.m_41777_(), false);
                // E.g. 64 items with room for 40 in the bag move 40, and the item entity keeps the
                // remaining 24.
                int moved = before.m_41613_() - remaining.m_41613_();
                if (moved > 0) { m_7938_(item, moved); item.m_32045_(remaining); ForgeEventFactory.firePlayerItemPickupEvent(player, item, before.m_255036_(moved)); }
                if (remaining.m_41619_()) item.m_146870_(); else item.m_32045_(remaining);
            } else if (next < distance) { distance = next; nearest = item; }
        }
        // Moves toward the nearest distant item only when asked and only every 10th tick.
        if (move && nearest != null && mayNavigate() && f_19797_ % 10 == 0) m_21573_().m_5624_(nearest, 1.0D);
        return nearest != null;
    }

    /**
     * Damageable swords are accepted only while their damage is below the maximum.
     */
    @Override public boolean acceptsWorkTool(ItemStack stack) { return isSword(stack) && (!stack.m_41763_() || stack.m_41773_() < stack.m_41776_()); }
    @Override public boolean receiveWorkTool(ItemStack stack) { if (!needsReplacementTool() || !acceptsWorkTool(stack)) return false; setEquipment(0, stack.m_255036_(1)); return true; }

    @Override
    public boolean m_7327_(Entity target) {
        // Refuses unless the target is living and the slime is working. mayAttack must allow it, a
        // sword must be held and at least 1 stamina must be left. A hit costs 1 stamina, records
        // completed work and resets the stuck counter.
        if (!(target instanceof LivingEntity victim) || !isWorking() || !mayAttack(victim) || !isSword(m_21205_()) || getStamina() < 1.0F) return false;
        m_5810_();
        boolean hit = super.m_7327_(target);
        if (hit) { m_21205_().m_41720_().m_7579_(m_21205_(), victim, this); spendStamina(1.0F); recordCompletedWork(); resetTravel(); }
        return hit;
    }

    @Override
    protected void m_6472_(DamageSource source, float damage) {
        var armor = m_6844_(EquipmentSlot.CHEST);
        // Only slime armor in the chest slot wears. Damage carrying the f_268745_ tag is ignored
        // when the armor's base item reports m_41475_.
        if (!(armor.m_41720_() instanceof SlimeArmorItem) || source.m_269533_(DamageTypeTags.f_268745_) && SlimeArmorItem.baseArmor(armor).m_41720_().m_41475_()) return;
        // Durability loss is damage divided by 4, at least 1; e.g. 10 damage costs 2 and 3 damage
        // costs 1.
        armor.m_41622_(Math.max(1, (int) (damage / 4.0F)), this, slime -> slime.m_21166_(EquipmentSlot.CHEST));
    }

    @Override
    protected void m_7909_(float damage) {
        super.m_7909_(damage);
        // Hits of 3 or more cost the shield 1 plus the whole damage, e.g. 5.5 costs 6; the break
        // callback also ends item use.
        if (m_21211_().canPerformAction(ToolActions.SHIELD_BLOCK) && damage >= 3.0F) {
            m_21211_().m_41622_(1 + (int) damage, this, slime -> { slime.m_21166_(EquipmentSlot.OFFHAND); slime.m_5810_(); });
        }
    }

    @Override
    public void m_6728_(LivingEntity attacker) {
        super.m_6728_(attacker);
        // Starts a 100-tick shield cooldown during which FightGoal keeps the off hand from being
        // raised.
        if (attacker.m_21205_().canDisableShield(m_21211_(), this, attacker)) { shieldCooldown = 100; m_5810_(); m_9236_().m_7605_(this, (byte) 30); }
    }

    /**
     * Fills each empty index with one item from the first matching bag slot. A filled slot is
     * never swapped, even if its item no longer matches.
     */
    private void equipSpares() {
        for (int equip = 0; equip < 3; equip++) {
            if (!getEquipment(equip).m_41619_()) continue;
            for (int slot : getBag().occupiedSlots()) if (matchesEquipment(equip, getBag().getStackInSlot(slot))) { setEquipment(equip, getBag().extractItem(slot, 1, false)); break; }
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs only on the server. Loot is swept every 5 ticks while a target
        // exists. Stamina recovers every 20 ticks except while FIGHTING.
        if (m_9236_().f_46443_) return;
        if (isWorking() && m_21824_() && m_5448_() != null && f_19797_ % 5 == 0) collectLoot(false);
        if (attackCooldown > 0) attackCooldown--;
        if (shieldCooldown > 0) shieldCooldown--;
        if (isWorking() && f_19797_ % 20 == 0 && status != Status.FIGHTING) recoverStamina(getStaminaRecoveryPerSecond());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Travel tracking and the target are not written; m_7378_ resets them instead.
        tag.m_128379_("CombatWorking", working);
        tag.m_128379_("CombatResting", resting);
        tag.m_128405_("CombatFilters", f_19804_.m_135370_(FILTERS));
        tag.m_128405_("CombatAttackCooldown", attackCooldown);
        tag.m_128405_("CombatShieldCooldown", shieldCooldown);
        tag.m_128405_("CombatStatus", status.ordinal());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        working = tag.m_128471_("CombatWorking");
        // A tag without CombatWorking holds no combat data, so the slime starts out waiting.
        if (!tag.m_128441_("CombatWorking")) setWaiting(true);
        resting = tag.m_128471_("CombatResting");
        // Filters are masked to the six defined bits, e.g. a saved 255 loads as 63.
        f_19804_.m_135381_(FILTERS, tag.m_128441_("CombatFilters") ? tag.m_128451_("CombatFilters") & ((1 << CombatTarget.values().length) - 1) : 1);
        attackCooldown = Math.max(0, Math.min(200, tag.m_128451_("CombatAttackCooldown")));
        shieldCooldown = Math.max(0, Math.min(100, tag.m_128451_("CombatShieldCooldown")));
        int saved = tag.m_128451_("CombatStatus");
        // Unknown status ordinals fall back to IDLE.
        status = saved >= 0 && saved < Status.values().length ? Status.values()[saved] : Status.IDLE;
        m_6710_(null);
        resetTravel();
    }

    @Override public ItemStack m_142340_() { return new ItemStack(ModItems.COMBAT_SLIME.get()); }

    private final class FightGoal extends Goal {
        /**
         * Claims movement, looking and targeting together and asks to be ticked every tick.
         */
        FightGoal() { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET)); }
        @Override public boolean m_8036_() { return isWorking() && m_21824_(); }
        @Override public boolean m_183429_() { return true; }
        @Override public void m_8041_() { m_6710_(null); m_5810_(); m_21573_().m_26573_(); resetTravel(); }
        @Override
        public void m_8037_() {
            // Rechecks the start condition itself, so the goal stops cleanly as soon as working
            // ends.
            if (!m_8036_()) { m_8041_(); return; }
            equipSpares();
            // Without a sword the slime never chases. It only turns toward a living attacker it
            // may attack and raises a ready shield.
            if (!isSword(m_21205_())) {
                status = Status.NO_SWORD;
                var threat = m_21188_();
                if (threat != null && threat.m_6084_() && mayAttack(threat)) {
                    // atan2 measures from the x axis, and subtracting 90 converts it to yaw; e.g.
                    // a target straight along +z gives 90 minus 90 = 0.
                    m_146922_((float) (Math.toDegrees(Math.atan2(threat.m_20189_() - m_20189_(), threat.m_20185_() - m_20185_())) - 90.0));
                    f_20883_ = f_20885_ = m_146908_();
                    if (shieldCooldown == 0 && matchesEquipment(1, m_21206_()) && !m_6117_()) m_6672_(InteractionHand.OFF_HAND);
                } else m_5810_();
                m_6710_(null); resetTravel(); m_21573_().m_26573_();
                return;
            }
            // With a maximum of 20, stamina dropping to 0.5 keeps the slime resting until it
            // reaches 5.
            if (getStamina() < 1.0F) resting = true;
            if (resting && getStamina() < getMaxStamina() * 0.25F) { status = Status.RESTING; m_6710_(null); resetTravel(); m_5810_(); m_21573_().m_26573_(); return; }
            resting = false;
            double range = SlimeStat.DETECTION_RANGE.value(CombatSlime.this);
            // Drops targets that became invalid or moved beyond detection range before any new
            // search.
            if (m_5448_() != null && (!mayAttack(m_5448_()) || m_20280_(m_5448_()) > range * range)) { m_6710_(null); resetTravel(); }
            // Searches only every 10th tick and keeps the closest candidate that passes mayAttack
            // and m_148306_.
            if (m_5448_() == null && f_19797_ % 10 == 0) {
                LivingEntity nearest = null;
                double distance = range * range;
                for (var candidate : WorkSearch.entities(m_9236_(), LivingEntity.class, m_20191_().m_82400_(range))) {
                    double next = m_20280_(candidate);
                    if (next <= distance && mayAttack(candidate) && m_21574_().m_148306_(candidate)) { nearest = candidate; distance = next; }
                }
                m_6710_(nearest);
            }
            var victim = m_5448_();
            if (victim == null) {
                resetTravel(); status = Status.IDLE; m_5810_();
                if (!collectLoot(true) && !moveWhileIdle()) m_21573_().m_26573_();
                return;
            }
            m_21563_().m_24960_(victim, 30.0F, 30.0F);
            m_146922_((float) (Math.toDegrees(Math.atan2(victim.m_20189_() - m_20189_(), victim.m_20185_() - m_20185_())) - 90.0));
            f_20883_ = f_20885_ = m_146908_();
            double reach = SlimeStat.REACH.value(CombatSlime.this);
            if (m_20280_(victim) <= reach * reach && m_21574_().m_148306_(victim)) {
                status = Status.FIGHTING; m_21573_().m_26573_(); resetTravel();
                if (attackCooldown == 0) {
                    m_7327_(victim); m_6674_(InteractionHand.MAIN_HAND);
                    // The cooldown is the larger of a floor (10 with a shield in the off hand, 4
                    // without) and 20 over work speed, rounded up. E.g. speed 1.5 gives
                    // ceil(13.33) = 14. Speed 4 gives 5, raised to 10 with a shield.
                    attackCooldown = Math.max(matchesEquipment(1, m_21206_()) ? 10 : 4, (int) Math.ceil(20.0 / SlimeStat.WORK_SPEED.value(CombatSlime.this)));
                }
            } else {
                // Count ticks without horizontal or vertical progress toward the target
                if (lastTravelPosition == null || m_20182_().m_82546_(lastTravelPosition).m_165925_() >= 0.0025 || m_20096_() && Math.abs(m_20186_() - lastTravelPosition.f_82480_) >= 0.5) { lastTravelPosition = m_20182_(); travelTicks = 0; }
                else travelTicks++;
                // Progress means moving 0.05 blocks horizontally (squared 0.0025) or, on the
                // ground, half a block vertically. After 400 stalled ticks the status reads
                // UNREACHABLE, but chasing continues.
                status = travelTicks > 400 ? Status.UNREACHABLE : Status.MOVING;
                // Paths again at most every 10 ticks, and only when the path has ended, none is
                // recorded, or the target has moved over 1 block from the last destination.
                if (f_19797_ % 10 == 0 && mayNavigate() && (m_21573_().m_26571_() || pathDestination == null || pathDestination.m_82557_(victim.m_20182_()) > 1.0D)) { m_21573_().m_5624_(victim, 1.0D); pathDestination = victim.m_20182_(); }
            }
            // The shield is raised whenever it is ready unless the slime is FIGHTING with its
            // attack cooldown at 0.
            if (shieldCooldown == 0 && matchesEquipment(1, m_21206_()) && !(status == Status.FIGHTING && attackCooldown <= 0)) { if (!m_6117_()) m_6672_(InteractionHand.OFF_HAND); }
            else m_5810_();
        }
    }
}
