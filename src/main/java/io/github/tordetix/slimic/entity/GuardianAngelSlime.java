/*
 * Defines a flying companion slime that holds up to 64 totems and spends one to save a player it
 * may manage from a damage source, and that strikes back at living entities judged hostile to its
 * owner. Damage to the slime, or a call to defendAgainst, opens a 200-tick retaliation window. A
 * single goal reads that window each tick to fire a synced beam, then keeps the slime hovering
 * beside its owner or teleports it when it falls behind. The server tick counts the timers down,
 * and saved data keeps only the totem stack and attack cooldown.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.world.AssemblySites;

import java.util.EnumSet;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;

public final class GuardianAngelSlime extends FriendlySlime {
    /**
     * Synced to clients so they see the held totem stack; it is always empty or a single totem
     * stack of at most 64.
     */
    private static final EntityDataAccessor<ItemStack> TOTEMS = SynchedEntityData.m_135353_(GuardianAngelSlime.class, EntityDataSerializers.f_135033_);
    /**
     * Entity id of the current beam target, or -1 when no beam is shown.
     */
    private static final EntityDataAccessor<Integer> BEAM = SynchedEntityData.m_135353_(GuardianAngelSlime.class, EntityDataSerializers.f_135028_);

    /**
     * Target of the current retaliation; it is pursued only while retaliationTicks is positive and
     * hostileToOwner still accepts it.
     */
    private LivingEntity retaliation;
    /**
     * True when the slime itself was hit, which lets the goal fight without the owner being within
     * 16 blocks.
     */
    private boolean defendingSelf;
    private int retaliationTicks;
    private int attackCooldown;
    private int beamTicks;
    /**
     * Guards protect against re-entry while event handlers run inside it.
     */
    private boolean protecting;

    /**
     * Starts out waiting, with no gravity and flying movement control, and at full health after
     * the guardian health scale has been applied.
     */
    public GuardianAngelSlime(EntityType<? extends GuardianAngelSlime> type, Level level) {
        super(type, level);
        setWaiting(true);
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        m_20242_(true);
        ensureHealthScale();
        m_21153_(m_21233_());
    }

    private void ensureHealthScale() {
        ProfessionHealth.apply(this, ProfessionHealth.GUARDIAN);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(TOTEMS, ItemStack.f_41583_);
        // -1 marks no beam target.
        f_19804_.m_135372_(BEAM, -1);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        LoadedFlyingNavigation nav = new LoadedFlyingNavigation(this, level);
        nav.m_7008_(true);
        nav.m_26443_(true);
        return nav;
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new GuardGoal());
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, net.minecraft.world.damagesource.DamageSource source) {
        return false;
    }

    @Override
    public void m_7023_(Vec3 input) {
        if (m_21515_()) {
            m_19920_(0.1F, input);
            m_6478_(MoverType.SELF, m_20184_());
            m_20256_(m_20184_().m_82490_(0.8));
        } else {
            super.m_7023_(input);
        }
        m_267651_(false);
    }

    public ItemStack getTotems() {
        return f_19804_.m_135370_(TOTEMS);
    }

    public void setTotems(ItemStack stack) {
        // Anything that is not the totem item clears the slot, and larger stacks are cut to 64.
        f_19804_.m_135381_(TOTEMS, stack.m_150930_(Items.f_42747_) ? stack.m_255036_(Math.min(64, stack.m_41613_())) : ItemStack.f_41583_);
    }

    /**
     * Merges only into an empty slot or a matching totem stack. It returns the count moved so the
     * caller can take that many, for example 60 held and 10 offered moves 4, leaving 64.
     */
    public int addTotems(ItemStack stack) {
        if (!stack.m_150930_(Items.f_42747_) || (!getTotems().m_41619_() && !ItemStack.m_150942_(getTotems(), stack))) {
            return 0;
        }
        int moved = Math.min(64 - getTotems().m_41613_(), stack.m_41613_());
        if (moved > 0) {
            setTotems(stack.m_255036_(getTotems().m_41613_() + moved));
        }
        return moved;
    }

    public int getBeamTargetId() {
        return f_19804_.m_135370_(BEAM);
    }

    /**
     * Filters out the owner, the slime itself, dead entities, spectators, entities on another
     * level and allies of either the slime or the owner. Players are then filtered by an ability
     * flag, a server-wide setting and, for a player owner, that owner's own check against them.
     * Pets and horses that share ownership under CompanionOwnership are also excluded. With no
     * owner id, nothing counts as hostile.
     */
    private boolean hostileToOwner(LivingEntity attacker) {
        if (m_21805_() == null) {
            return false;
        }
        LivingEntity owner = m_269323_();
        if (attacker == this || attacker == owner || attacker.m_20148_().equals(m_21805_()) || !attacker.m_6084_() || attacker.m_5833_() || attacker.m_9236_() != m_9236_() || !m_6779_(attacker) || m_7307_(attacker)
            || (owner != null && owner.m_7307_(attacker))) {
            return false;
        }
        if (attacker instanceof Player player && (player.m_150110_().f_35937_ || !m_9236_().m_7654_().m_129799_() || (owner instanceof Player playerOwner && !playerOwner.m_7099_(player)))) {
            return false;
        }
        if (attacker instanceof TamableAnimal pet && CompanionOwnership.shares(m_9236_(), m_21805_(), pet.m_21805_())) {
            return false;
        }
        return !(attacker instanceof AbstractHorse horse && CompanionOwnership.shares(m_9236_(), m_21805_(), horse.m_21805_()));
    }

    /**
     * A hit on the owner starts a 200-tick window in which the goal attacks only while the owner
     * is within 16 blocks.
     */
    public void defendAgainst(LivingEntity attacker) {
        if (hostileToOwner(attacker)) {
            retaliation = attacker;
            retaliationTicks = 200;
            defendingSelf = false;
        }
    }

    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Health and absorption are captured first so that only a hit which really lowered either
        // one triggers retaliation.
        float before = m_21223_();
        float absorptionBefore = m_6103_();
        boolean damaged = super.m_6469_(source, amount);
        if (!m_9236_().f_46443_ && m_6084_() && (m_21223_() < before || m_6103_() < absorptionBefore) && source.m_7639_() instanceof LivingEntity attacker && hostileToOwner(attacker)) {
            retaliation = attacker;
            retaliationTicks = 200;
            defendingSelf = true;
        }
        return damaged;
    }

    private boolean canProtect(Player player, net.minecraft.world.damagesource.DamageSource source) {
        // Requires the server side, a live and held slime, at least one totem, the player on the
        // same level and manageable, within 16 blocks (256 squared), and a source without the
        // excluded damage tag.
        return !m_9236_().f_46443_ && m_6084_() && !m_213877_() && m_21824_() && !getTotems().m_41619_() && player.m_9236_() == m_9236_() && canManage(player)
            && m_20280_(player) <= 256.0 && !source.m_269533_(DamageTypeTags.f_268738_);
    }

    public boolean protect(Player player, net.minecraft.world.damagesource.DamageSource source) {
        if (protecting || !canProtect(player, source)) {
            return false;
        }
        // The snapshot lets the code detect whether event handlers changed the stack. The one-item
        // copy is what the event and the criteria trigger receive.
        ItemStack reserve = getTotems().m_41777_();
        ItemStack used = getTotems().m_255036_(1);
        protecting = true;
        try {
            // Event handlers may change the slime or its totems, so everything is checked again afterwards
            if (!ForgeHooks.onLivingUseTotem(player, source, used, InteractionHand.OFF_HAND) || !canProtect(player, source) || !ItemStack.m_41728_(reserve, getTotems())) {
                return false;
            }
            ItemStack remaining = getTotems().m_41777_();
            remaining.m_41774_(1);
            setTotems(remaining);
            // Leaves the player at 1 health, clears their effects, and applies three effects
            // lasting 900, 100 and 800 ticks before entity event 35 is broadcast.
            player.m_21153_(1.0F);
            player.m_21219_();
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0));
            m_9236_().m_7605_(player, (byte) 35);
            if (player instanceof ServerPlayer server) {
                server.m_36246_(Stats.f_12982_.m_12902_(Items.f_42747_));
                CriteriaTriggers.f_10551_.m_74431_(server, used);
            }
            recordCompletedWork(4);
            AssemblySites.contribute(this);
            return true;
        } finally {
            // Resetting in finally also releases the guard when the event cancels or a check
            // fails.
            protecting = false;
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Gravity is switched off again on every tick, and the flying attribute's base is copied
        // from the movement attribute so flight speed follows it.
        m_20242_(true);
        m_21051_(Attributes.f_22280_).m_22100_(m_21133_(Attributes.f_22279_));
        if (!m_9236_().f_46443_) {
            if (attackCooldown > 0) {
                attackCooldown--;
            }
            if (retaliationTicks > 0) {
                retaliationTicks--;
            }
            // The beam id is cleared 10 ticks after the last shot.
            if (beamTicks > 0 && --beamTicks == 0) {
                f_19804_.m_135381_(BEAM, -1);
            }
        }
    }

    @Override
    public ItemStack m_142340_() {
        return new ItemStack(ModItems.GUARDIAN_ANGEL_SLIME.get());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the totems and the attack cooldown persist, so any retaliation in progress is lost
        // when the game saves.
        tag.m_128365_("GuardianTotems", getTotems().m_41739_(new CompoundTag()));
        tag.m_128405_("GuardianAttackCooldown", attackCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Data without the totem key puts the slime back into waiting.
        if (!tag.m_128441_("GuardianTotems")) {
            setWaiting(true);
        }
        ensureHealthScale();
        setTotems(ItemStack.m_41712_(tag.m_128469_("GuardianTotems")));
        // A cooldown read from disk is clamped to the range 0–200.
        attackCooldown = Math.max(0, Math.min(200, tag.m_128451_("GuardianAttackCooldown")));
        retaliation = null;
        defendingSelf = false;
        retaliationTicks = 0;
        m_20242_(true);
    }

    private final class GuardGoal extends Goal {
        GuardGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Runs for a loaded owner, or for self-defence while the window is open, and never
            // unless the m_21824_ check passes.
            return m_21824_() && (m_269323_() != null || defendingSelf && retaliationTicks > 0);
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8041_() {
            m_21573_().m_26573_();
            m_20256_(Vec3.f_82478_);
        }

        @Override
        public void m_8037_() {
            LivingEntity owner = m_269323_();
            if (retaliationTicks > 0
                    && retaliation != null
                    && hostileToOwner(retaliation)
                    && (defendingSelf || owner != null && m_20280_(owner) <= 256.0)) {
                // Example: reach 3 gives 12, so with a detection range of 10 the range is 10 and
                // the squared limit is 100.
                double range = Math.min(SlimeStat.DETECTION_RANGE.value(GuardianAngelSlime.this), SlimeStat.REACH.value(GuardianAngelSlime.this) * 4.0);
                m_21563_().m_148051_(retaliation);
                // A shot also needs line of sight, no cooldown and at least one stamina.
                if (m_20280_(retaliation) <= range * range && m_21574_().m_148306_(retaliation) && attackCooldown == 0 && getStamina() >= 1.0F) {
                    f_19804_.m_135381_(BEAM, retaliation.m_19879_());
                    beamTicks = 10;
                    // Example: work speed 2 gives ceil(10) = 10 ticks, while work speed 8 gives
                    // ceil(2.5) = 3, raised to the 5-tick minimum.
                    attackCooldown = Math.max(5, (int)Math.ceil(20.0 / SlimeStat.WORK_SPEED.value(GuardianAngelSlime.this)));
                    // Stamina is spent and work recorded only when the hurt call reports success,
                    // but the cooldown and beam are set either way.
                    if (retaliation.m_6469_(m_269291_().m_269333_(GuardianAngelSlime.this), (float)SlimeStat.ATTACK.value(GuardianAngelSlime.this))) {
                        spendStamina(1.0F);
                        recordCompletedWork();
                    }
                }
            }
            // With no owner, or when held in place, the slime stops and halves its velocity each
            // tick instead of following.
            if (owner == null) {
                m_21573_().m_26573_();
                m_20256_(m_20184_().m_82490_(0.5));
                return;
            }
            if (m_21827_()) {
                m_21573_().m_26573_();
                m_20256_(m_20184_().m_82490_(0.5));
                return;
            }
            // Hover just above and beside the owner
            Vec3 goal = owner.m_20182_().m_82520_(1.5, 1.8, 1.5);
            // Within 1 block (squared distance under 1) of the hover point, it stops instead of
            // re-pathing.
            if (m_20182_().m_82557_(goal) < 1.0) {
                m_21573_().m_26573_();
                m_20256_(m_20184_().m_82490_(0.5));
                return;
            }
            // Paths are refreshed every 10 ticks rather than on every tick.
            if (f_19797_ % 10 == 0) {
                m_21573_().m_26519_(goal.f_82479_, goal.f_82480_, goal.f_82481_, 1.0);
            }
            // Too far behind: teleport to the goal if it is loaded, inside the border and free
            if (m_20280_(owner) > 576.0
                    && m_9236_().m_46805_(owner.m_20183_())
                    && m_9236_().m_46805_(BlockPos.m_274446_(goal).m_7918_(1, 0, 1))
                    && m_9236_().m_6857_().m_61935_(m_20191_().m_82383_(goal.m_82546_(m_20182_())))
                    && m_9236_().m_45756_(GuardianAngelSlime.this, m_20191_().m_82383_(goal.m_82546_(m_20182_())))) {
                m_6021_(goal.f_82479_, goal.f_82480_, goal.f_82481_);
            }
        }
    }
}
