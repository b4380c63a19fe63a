/*
 * A hostile slime whose role, attributes and drops follow from its entity type, tied to a ruin by
 * a home position, a ruin UUID, two optional depot chests and a rank of 0 to 3. Its server tick
 * runs SanctumEncounters and mine work, then every tenth tick keeps or finds a target, strikes,
 * returns home, hauls between depots or patrols, all through navigateTo and AncientNavigation.
 * Targets are limited by mayAttack and a 48-block sight check, and a commander's alert spreads a
 * target to its ruin mates. Binding, cargo and drop state round-trip through the entity tag.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.block.SlimeChestBlockEntity;
import io.github.tordetix.slimic.item.AncientSlimeCoreItem;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.world.SanctumEncounters;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.ForgeEventFactory;

public final class AncientSlime extends Monster {
    /**
     * Key in a SlimeChestBlockEntity's persistent data that holds a ruin UUID; haul only uses
     * chests whose value equals this slime's ruin.
     */
    public static final String DEPOT_KEY = "SlimicAncientDepot";
    /**
     * Saved names differ from the constant names for COMMAND and MINING, and bindToRuin lowercases
     * them into name keys such as name.slimic.ancient_commander.
     */
    public enum Role {
        GUARD("GUARD"),
        TRANSPORT("TRANSPORT"),
        COMMAND("COMMANDER"),
        MINING("MINER"),
        TUNNEL("TUNNEL"),
        MINE_GUARD("MINE_GUARD");

        private final String savedName;

        Role(String savedName) {
            this.savedName = savedName;
        }

        public String savedName() {
            return savedName;
        }

        /**
         * Matches saved names only, so "COMMANDER" returns COMMAND while "COMMAND" throws.
         */
        public static Role fromSavedName(String name) {
            for (Role role : values()) {
                if (role.savedName.equals(name)) {
                    return role;
                }
            }
            throw new IllegalArgumentException("Unknown ancient slime role: " + name);
        }

        public boolean isMine() {
            return this == MINING || this == TUNNEL || this == MINE_GUARD;
        }
    }

    /**
     * Centre of the 24-block leash, the return-home radius, the patrol corners and the 12-block
     * depot limit; it stays null until the slime is bound, loaded, or runs its first server tick.
     */
    private BlockPos home;
    private UUID ruin;
    private BlockPos sourceDepot;
    private BlockPos destinationDepot;
    private ItemStack parcel = ItemStack.f_41583_;
    /**
     * Swaps which depot counts as source and which as destination; it flips when a pickup finds
     * the chest empty or a delivery leaves nothing over.
     */
    private boolean returning;
    /**
     * Persisted so the core and seal drop at most once.
     */
    private boolean coreDropped;
    /**
     * Decremented every server tick and set to 20 after each strike attempt.
     */
    private int attackCooldown;
    /**
     * Read with & 3, so it cycles through the four patrol corners and stays in range after int
     * overflow.
     */
    private int patrolStep;
    private int experience;
    /**
     * Last destination that navigation accepted; navigateTo skips replanning for points within one
     * block of it.
     */
    private Vec3 pathDestination;
    private final AncientMineWork mineWork = new AncientMineWork();

    public AncientSlime(EntityType<? extends AncientSlime> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_274367_(1.0F);
        // While m_20069_ holds, a JUMPING operation is turned into WAIT in both m_6849_ and
        // m_8126_.
        this.f_21342_ = new MoveControl(this) {
            private int jumpDelay;

            @Override
            public void m_6849_(double x, double y, double z, double speed) {
                if (AncientSlime.this.m_20069_() && this.f_24981_ == MoveControl.Operation.JUMPING) {
                    this.f_24981_ = MoveControl.Operation.WAIT;
                }
                super.m_6849_(x, y, z, speed);
            }

            @Override
            public void m_8126_() {
                if (AncientSlime.this.m_20069_() && this.f_24981_ == MoveControl.Operation.JUMPING) {
                    this.f_24981_ = MoveControl.Operation.WAIT;
                }
                boolean moving = this.m_24995_() || this.f_24981_ == MoveControl.Operation.JUMPING;
                super.m_8126_();
                // The pre-decrement fires at once from 0 and then resets to 12, so m_24901_ runs
                // at most once every 12 ticks that are both moving and m_20096_; other ticks leave
                // the counter alone.
                if (moving && AncientSlime.this.m_20096_() && --this.jumpDelay <= 0) {
                    this.jumpDelay = 12;
                    AncientSlime.this.m_21569_().m_24901_();
                }
                if (moving && AncientSlime.this.m_20069_()) {
                    AncientSlime.this.m_21564_(1.0F);
                }
            }
        };
        this.f_21364_ = 5;
        // The entity type is fixed by the super call, so role() already works here; MINING and
        // TUNNEL get the main-hand item with an m_21409_ value of 0.
        if (this.role() == Role.MINING || this.role() == Role.TUNNEL) {
            this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42385_));
            this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createAttributes(Role.GUARD);
    }

    /**
     * f_22281_ is 12 for COMMAND, 10 for MINE_GUARD, 6 for TRANSPORT, MINING and TUNNEL, and
     * otherwise 8. f_22284_ is 12 for COMMAND and MINE_GUARD, 6 for those three roles, and
     * otherwise 8. MINING and TUNNEL get 0.18 for f_22279_, all others 0.25.
     */
    public static AttributeSupplier.Builder createAttributes(Role role) {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, health(role))
                .m_22268_(Attributes.f_22281_, role == Role.COMMAND ? 12.0 : role == Role.TRANSPORT || role == Role.MINING || role == Role.TUNNEL ? 6.0 : role == Role.MINE_GUARD ? 10.0 : 8.0)
                .m_22268_(Attributes.f_22284_, role == Role.COMMAND || role == Role.MINE_GUARD ? 12.0 : role == Role.TRANSPORT || role == Role.MINING || role == Role.TUNNEL ? 6.0 : 8.0)
                .m_22268_(Attributes.f_22279_, role == Role.MINING || role == Role.TUNNEL ? 0.18 : 0.25)
                .m_22268_(Attributes.f_22277_, 16.0);
    }

    private static double health(Role role) {
        return switch (role) {
            case COMMAND -> 96.0;
            case TRANSPORT, MINING -> 48.0;
            case TUNNEL -> 56.0;
            case MINE_GUARD -> 96.0;
            default -> 64.0;
        };
    }

    /**
     * Derived from the entity type on each call and never saved; any type not listed reads as
     * GUARD.
     */
    public Role role() {
        if (this.m_6095_() == ModEntities.FORGOTTEN_MINING_SLIME.get()) {
            return Role.MINING;
        }
        if (this.m_6095_() == ModEntities.FORGOTTEN_TUNNEL_SLIME.get()) {
            return Role.TUNNEL;
        }
        if (this.m_6095_() == ModEntities.MINE_GUARDIAN_SLIME.get()) {
            return Role.MINE_GUARD;
        }
        return this.m_6095_() == ModEntities.FORGOTTEN_TRANSPORT_SLIME.get()
                ? Role.TRANSPORT
                : this.m_6095_() == ModEntities.ANCIENT_COMMAND_SLIME.get() ? Role.COMMAND : Role.GUARD;
    }

    public void bindMineFace(BlockPos face, Direction direction) {
        this.mineWork.bind(face, direction);
    }

    /**
     * With no home set, mayAttack measures its 24-block radius from the slime's current position.
     */
    public BlockPos getRuinHome() {
        return this.home == null ? this.m_20183_() : this.home;
    }

    public UUID getRuinId() {
        return this.ruin;
    }

    public int getVeterancy() {
        return this.experience;
    }

    public ItemStack getParcel() {
        return this.parcel;
    }

    /**
     * Rank is clamped to 0..3, so 5 becomes 3 and -2 becomes 0; m_21153_ is given m_21233_, and
     * the name key comes from the role.
     */
    public void bindToRuin(BlockPos origin, UUID id, BlockPos source, BlockPos destination, int rank) {
        this.home = origin.m_7949_();
        this.ruin = id;
        this.sourceDepot = source == null ? null : source.m_7949_();
        this.destinationDepot = destination == null ? null : destination.m_7949_();
        this.experience = Math.max(0, Math.min(3, rank));
        this.m_21153_(this.m_21233_());
        this.m_6593_(Component.m_237115_("name.slimic.ancient_" + this.role().savedName().toLowerCase(Locale.ROOT)));
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        return new AncientNavigation(this, level);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
    }

    /**
     * Every AncientSlime counts as allied, so mayAttack rejects all of them.
     */
    @Override
    public boolean m_7307_(Entity other) {
        return other instanceof AncientSlime || super.m_7307_(other);
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    @Override
    public ItemStack m_142340_() {
        SpawnEggItem egg = ForgeSpawnEggItem.fromEntityType(this.m_6095_());
        return egg == null ? ItemStack.f_41583_ : new ItemStack(egg);
    }

    /**
     * Requires a different target in the same level that passes m_6084_ and m_6779_, is not
     * m_5833_ and not allied, and is within 24 blocks of home (squared 576). It must also be
     * either a Player whose m_150110_().f_35937_ is false or a FriendlySlime for which m_21824_
     * holds; no other creature qualifies.
     */
    public boolean mayAttack(LivingEntity target) {
        return target != this
                && target.m_6084_()
                && !target.m_5833_()
                && target.m_9236_() == this.m_9236_()
                && this.m_6779_(target)
                && !this.m_7307_(target)
                && target.m_20238_(Vec3.m_82512_(this.getRuinHome())) <= 24.0 * 24.0
                && (target instanceof Player player && !player.m_150110_().f_35937_
                || target instanceof FriendlySlime companion && companion.m_21824_());
    }

    @Override
    public boolean m_142582_(Entity entity) {
        // On the server, sight needs the same level, a distance of at most 48 blocks (squared
        // 2304), and a collider clip through LoadedBlockView between both m_146892_ points that
        // reports MISS; the client keeps the inherited check.
        if (!(this.m_9236_() instanceof ServerLevel)) {
            return super.m_142582_(entity);
        }
        return entity.m_9236_() == this.m_9236_()
                && this.m_20280_(entity) <= 48.0 * 48.0
                && LoadedBlockView.clip(this.m_9236_(), new ClipContext(
                        this.m_146892_(),
                        entity.m_146892_(),
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        this
                )).m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Targets the intruder only if mayAttack passes. A COMMAND bound to a ruin also rallies
     * non-transport slimes of that ruin in a box inflated by 16, and each one rechecks mayAttack
     * and sight from its own home.
     */
    public void alert(LivingEntity intruder) {
        if (!this.mayAttack(intruder)) {
            return;
        }
        this.m_6710_(intruder);
        if (this.role() != Role.COMMAND || this.ruin == null) {
            return;
        }
        for (AncientSlime guard : this.m_9236_().m_6443_(
                AncientSlime.class,
                this.m_20191_().m_82400_(16.0),
                other -> other != this
                        && this.ruin.equals(other.ruin)
                        && other.role() != Role.TRANSPORT
        )) {
            if (guard.mayAttack(intruder) && guard.m_142582_(intruder)) {
                guard.m_6710_(intruder);
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hit = super.m_6469_(source, amount);
        // Retaliates only when super reports the hit and the attacker is a permitted target.
        if (hit && source.m_7639_() instanceof LivingEntity attacker && this.mayAttack(attacker)) {
            this.alert(attacker);
        }
        return hit;
    }

    @Override
    public boolean m_7327_(Entity target) {
        return target instanceof LivingEntity victim
                && this.mayAttack(victim)
                && this.m_142582_(victim)
                && super.m_7327_(target);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_ || !this.m_6084_() || this.m_21525_()) {
            return;
        }
        SanctumEncounters.tick(this);
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        if (this.home == null) {
            this.home = this.m_20183_().m_7949_();
        }
        // A target pauses mining and resets its progress, and mining resumes once the target is
        // gone.
        if (this.m_5448_() == null && (this.role() == Role.MINING || this.role() == Role.TUNNEL)) {
            this.mineWork.tick(this);
        } else {
            this.mineWork.resetProgress(this);
        }
        // The rest runs one tick in ten, offset by m_19879_; with m_19879_ = 3 it runs at f_19797_
        // 7, 17 and 27.
        if ((this.f_19797_ + this.m_19879_()) % 10 != 0) {
            return;
        }
        LivingEntity victim = this.m_5448_();
        // A target failing mayAttack, or the slime straying more than 24 blocks from home, clears
        // both target and path so the branches below can take over.
        if (victim != null && (!this.mayAttack(victim) || this.m_20238_(Vec3.m_82512_(this.home)) > 24.0 * 24.0)) {
            this.m_6710_(null);
            this.m_21573_().m_26573_();
            victim = null;
        }
        // Keeps the nearest candidate within squared distance 256 that passes mayAttack and sight;
        // transports never search, though they still fight a target set by being hit.
        if (victim == null && this.role() != Role.TRANSPORT) {
            double closest = 16.0 * 16.0;
            for (LivingEntity candidate : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(16.0))) {
                double distance = this.m_20280_(candidate);
                if (distance < closest && this.mayAttack(candidate) && this.m_142582_(candidate)) {
                    victim = candidate;
                    closest = distance;
                }
            }
            if (victim != null) {
                this.alert(victim);
            }
        }
        if (victim != null) {
            this.m_21563_().m_24960_(victim, 30.0F, 30.0F);
            // A squared distance of 3.5 is about 1.87 blocks. In range the slime stops and strikes
            // when the cooldown is 0, and since this runs every 10 ticks, a cooldown of 20 allows
            // one strike per two checks.
            if (this.m_20280_(victim) <= 3.5 && this.m_142582_(victim)) {
                this.m_21573_().m_26573_();
                if (this.attackCooldown == 0) {
                    this.m_7327_(victim);
                    this.attackCooldown = 20;
                }
            } else {
                this.navigateTo(victim.m_20182_(), 1.0);
            }
        } else if (this.m_20238_(Vec3.m_82512_(this.home))
                > (this.role() == Role.TRANSPORT ? 12.0 * 12.0 : 4.0 * 4.0)) {
            this.navigateTo(Vec3.m_82539_(this.home), 1.0);
        } else if ((this.role() == Role.MINING || this.role() == Role.TUNNEL) && this.mineWork.hasWorkFace()) {
            return;
        } else if (this.role() == Role.TRANSPORT && this.f_19797_ % 40 < 10) {
            this.haul();
        } else if (this.role() != Role.TRANSPORT && this.f_19797_ % 80 < 10 && this.m_21573_().m_26571_()) {
            // Corners of a 6 by 4 rectangle around home; patrolStep advances even when a corner
            // fails m_46805_, so that corner is skipped.
            int[][] points = {{3, 2}, {-3, 2}, {-3, -2}, {3, -2}};
            int[] next = points[this.patrolStep++ & 3];
            BlockPos destination = this.home.m_7918_(next[0], 0, next[1]);
            if (this.m_9236_().m_46805_(destination)) {
                this.navigateTo(Vec3.m_82539_(destination), 0.8);
            }
        }
    }

    /**
     * Asks for a path only while m_20096_ or m_20069_ holds, and only when m_26571_ reports true,
     * nothing is recorded yet, or the point has moved more than 1 block (squared 1.0). A target
     * that shifts 0.5 blocks therefore keeps the old path, and the point is recorded only when
     * m_26519_ accepts it.
     */
    private void navigateTo(Vec3 destination, double speed) {
        if ((this.m_20096_() || this.m_20069_())
                && (this.m_21573_().m_26571_()
                || this.pathDestination == null
                || this.pathDestination.m_82557_(destination) > 1.0)
                && this.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, speed)) {
            this.pathDestination = destination;
        }
    }

    /**
     * Ferries one item at a time, and needs a ruin, both depots and a permitted griefing event.
     */
    private void haul() {
        if (this.ruin == null || this.sourceDepot == null || this.destinationDepot == null
                || !ForgeEventFactory.getMobGriefingEvent(this.m_9236_(), this)) {
            return;
        }
        BlockPos destination = this.returning ? this.sourceDepot : this.destinationDepot;
        BlockPos source = this.returning ? this.destinationDepot : this.sourceDepot;
        // Trace from returning false: empty-handed, it walks to sourceDepot, takes an item and
        // then delivers it to destinationDepot. A full delivery sets returning, so the next pickup
        // comes from destinationDepot and goes to sourceDepot.
        BlockPos target = this.parcel.m_41619_() ? source : destination;
        // The chest must lie within 12 blocks of home, pass m_46805_ and carry this ruin's UUID;
        // otherwise nothing happens and returning stays as it is.
        if (target.m_123331_(this.home) > 12.0 * 12.0
                || !this.m_9236_().m_46805_(target)
                || !(this.m_9236_().m_7702_(target) instanceof SlimeChestBlockEntity chest)
                || !(chest.getPersistentData().m_128403_(DEPOT_KEY)
                && this.ruin.equals(chest.getPersistentData().m_128342_(DEPOT_KEY)))) {
            return;
        }
        // Beyond 3 blocks the slime only walks, and the transfer waits for a later call made in
        // range.
        if (this.m_20238_(Vec3.m_82512_(target)) > 3.0 * 3.0) {
            this.navigateTo(Vec3.m_82539_(target), 0.8);
            return;
        }
        this.m_21573_().m_26573_();
        if (this.parcel.m_41619_()) {
            // Takes one item from the first non-empty slot; an empty chest flips returning so the
            // slime heads for the other depot.
            for (int slot = 0; slot < chest.m_6643_(); slot++) {
                if (!chest.m_8020_(slot).m_41619_()) {
                    this.parcel = chest.m_7407_(slot, 1);
                    break;
                }
            }
            if (this.parcel.m_41619_()) {
                this.returning = !this.returning;
            }
        } else {
            // parcel keeps whatever insertItemStacked returns, so leftover items stay carried and
            // are retried without flipping.
            this.parcel = SlimeBag.insertItemStacked(chest.inventory(), this.parcel, false);
            if (this.parcel.m_41619_()) {
                this.returning = !this.returning;
            }
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        if (!this.parcel.m_41619_()) {
            this.m_19983_(this.parcel);
            this.parcel = ItemStack.f_41583_;
        }
        if (!this.coreDropped
                && (source.m_7639_() instanceof Player
                || source.m_7639_() instanceof FriendlySlime companion && companion.m_21824_())) {
            this.coreDropped = true;
            this.m_19983_(AncientSlimeCoreItem.fromSlime(this));
            this.m_19983_(new ItemStack(this.role().isMine()
                    ? ModItems.OLD_COMMAND_FRAGMENT.get()
                    : ModItems.ANCIENT_COMMAND_SEAL.get()));
        }
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12386_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12385_;
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12388_;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.home != null) {
            tag.m_128365_("AncientHome", NbtUtils.m_129224_(this.home));
        }
        if (this.ruin != null) {
            tag.m_128362_("AncientRuin", this.ruin);
        }
        if (this.sourceDepot != null) {
            tag.m_128365_("AncientSource", NbtUtils.m_129224_(this.sourceDepot));
        }
        if (this.destinationDepot != null) {
            tag.m_128365_("AncientDestination", NbtUtils.m_129224_(this.destinationDepot));
        }
        tag.m_128365_("AncientParcel", this.parcel.m_41739_(new CompoundTag()));
        tag.m_128379_("AncientReturning", this.returning);
        tag.m_128379_("AncientCoreDropped", this.coreDropped);
        tag.m_128405_("AncientVeterancy", this.experience);
        // Always written as 1, and load treats a lower value as a save from before the current
        // combat stats.
        tag.m_128405_("AncientCombatVersion", 1);
        this.mineWork.save(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Positions load only when the key holds tag type 10 and are null otherwise; veterancy is
        // clamped the same way as in bindToRuin.
        this.home = tag.m_128425_("AncientHome", 10)
                ? NbtUtils.m_129239_(tag.m_128469_("AncientHome")) : null;
        this.ruin = tag.m_128403_("AncientRuin") ? tag.m_128342_("AncientRuin") : null;
        this.sourceDepot = tag.m_128425_("AncientSource", 10)
                ? NbtUtils.m_129239_(tag.m_128469_("AncientSource")) : null;
        this.destinationDepot = tag.m_128425_("AncientDestination", 10)
                ? NbtUtils.m_129239_(tag.m_128469_("AncientDestination")) : null;
        this.parcel = ItemStack.m_41712_(tag.m_128469_("AncientParcel"));
        this.returning = tag.m_128471_("AncientReturning");
        this.coreDropped = tag.m_128471_("AncientCoreDropped");
        this.experience = Math.max(0, Math.min(3, tag.m_128451_("AncientVeterancy")));
        this.mineWork.load(tag);
        // Raise combat stats of slimes saved before the stat rebalance
        if (!this.role().isMine() && tag.m_128451_("AncientCombatVersion") < 1) {
            float health = this.m_21223_();
            float oldMaximum = this.m_21233_();
            AttributeInstance maximum = this.m_21051_(Attributes.f_22276_);
            double oldBase = this.role() == Role.COMMAND ? 40.0 : 28.0;
            // Each stat changes only while its base equals the value checked, so other bases are
            // kept. Health keeps its ratio, so a guard at 14 of 28 becomes 14 * 64 / 28 = 32.
            if (maximum.m_22115_() == oldBase) {
                maximum.m_22100_(this.role() == Role.COMMAND ? 96.0 : this.role() == Role.TRANSPORT ? 48.0 : 64.0);
                this.m_21153_(health * this.m_21233_() / oldMaximum);
            }
            AttributeInstance attack = this.m_21051_(Attributes.f_22281_);
            if (attack.m_22115_() == (this.role() == Role.COMMAND ? 5 : 4)) {
                attack.m_22100_(this.role() == Role.COMMAND ? 12.0 : this.role() == Role.TRANSPORT ? 6.0 : 8.0);
            }
            AttributeInstance armor = this.m_21051_(Attributes.f_22284_);
            if (armor.m_22115_() == 3.0) {
                armor.m_22100_(this.role() == Role.COMMAND ? 12.0 : this.role() == Role.TRANSPORT ? 6.0 : 8.0);
            }
        }
        // Clears the target, the recorded destination and the path, so the loaded slime replans
        // from its tick.
        this.m_6710_(null);
        this.pathDestination = null;
        this.m_21573_().m_26573_();
    }
}
