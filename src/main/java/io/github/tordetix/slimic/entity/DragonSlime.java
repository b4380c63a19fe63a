/*
 * A combat slime that flies and has a breath attack. Its move control hovers in place unless
 * `m_21827_` is false or the slime is fleeing, and it uses flying navigation. Each server tick it
 * may damage its target, with the fireball as the damage source, and then set a cooldown. The
 * cooldown is saved with the entity and clamped when loaded.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.registry.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class DragonSlime extends CombatSlime {
    /**
     * Ticks until the next breath. It drops by one each server tick and is set again after every
     * attempt that reaches the line-of-sight trace; loading clamps it to 0–800.
     */
    private int breathCooldown;

    public DragonSlime(EntityType<? extends DragonSlime> type, Level level) {
        super(type, level);
        this.f_21342_ = new FlyingMoveControl(this, 20, true) {
            @Override
            public void m_8126_() {
                // When active, the control sets WAIT and zeroes every speed and the motion on each
                // call, so the slime hovers instead of steering.
                if (!DragonSlime.this.m_21827_() || DragonSlime.this.isFleeing()) {
                    super.m_8126_();
                    return;
                }

                this.f_24981_ = MoveControl.Operation.WAIT;
                DragonSlime.this.m_7910_(0.0F);
                DragonSlime.this.m_21564_(0.0F);
                DragonSlime.this.m_21567_(0.0F);
                DragonSlime.this.m_20256_(Vec3.f_82478_);
            }
        };
        // `m_20242_(true)` is set again in `m_8119_` and `m_7378_`, so the value holds after each
        // tick and each load.
        this.m_20242_(true);
    }

    @Override
    public void setWaiting(boolean waiting) {
        super.setWaiting(waiting);
        if (waiting) {
            this.m_20256_(Vec3.f_82478_);
            this.m_21566_()
                    .m_6849_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D);
        }
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        var navigation = new LoadedFlyingNavigation(this, level);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    @Override
    protected boolean mayNavigate() {
        return true;
    }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public void m_7023_(Vec3 input) {
        // In this branch the motion is scaled by 0.8 after each move, so it decays, for example
        // 1.0, 0.8, 0.64.
        if (this.m_21515_()) {
            this.m_19920_(0.1F, input);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            this.m_20256_(this.m_20184_().m_82490_(0.8D));
        } else {
            super.m_7023_(input);
        }
        this.m_267651_(false);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);
        // The first attribute's base is copied from the other attribute's current value every
        // tick, so changes to the latter carry over.
        this.m_21051_(Attributes.f_22280_)
                .m_22100_(this.m_21133_(Attributes.f_22279_));
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        // The countdown runs even on ticks when no breath is attempted.
        if (this.breathCooldown > 0) {
            this.breathCooldown--;
        }

        var target = this.m_5448_();
        // Needs at least 4 stamina (the cost spent below) and a sword in hand. Distance is
        // compared squared, so a detection range of 16 allows up to 256.
        if (!this.isWorking() || this.isFleeing() || this.breathCooldown > 0
                || this.getStamina() < 4.0F || target == null || !this.mayAttack(target)
                || !isSword(this.m_21205_())
                || this.m_20280_(target) > Math.pow(SlimeStat.DETECTION_RANGE.value(this), 2.0D)
                || !this.m_142582_(target)) {
            return;
        }

        var eye = this.m_146892_();
        var mouth = target.m_20191_().m_82399_();
        var path = mouth.m_82546_(eye);
        // The trace goes from the eye to the target's box center and ignores fluids; any block hit
        // ends the tick without resetting the cooldown.
        var block = LoadedBlockView.clip(server, new ClipContext(
                eye, mouth, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (block.m_6662_() != HitResult.Type.MISS) {
            return;
        }

        // The fireball is not added to the level here; it only serves as the direct source of the
        // damage.
        var fire = new SmallFireball(
                server, this, path.f_82479_, path.f_82480_, path.f_82481_);
        float health = target.m_21223_();
        float absorption = target.m_6103_();
        boolean hit = target.m_6469_(
                this.m_269291_().m_269453_(fire, this),
                (float) Math.max(2.0D, SlimeStat.ATTACK.value(this)));
        // Stamina, work credit and particles apply only if health or absorption actually fell. The
        // 17 particle points run from the eye to the target in steps of 1/16 of the path.
        if (hit && (target.m_21223_() < health || target.m_6103_() < absorption)) {
            if (target.m_6084_()) {
                target.m_20254_(4);
            }
            this.spendStamina(4.0F);
            this.recordCompletedWork();
            for (int step = 0; step <= 16; step++) {
                var point = eye.m_82549_(path.m_82490_(step / 16.0D));
                server.m_8767_(
                        ParticleTypes.f_123744_, point.f_82479_, point.f_82480_,
                        point.f_82481_, 2, 0.06D, 0.06D, 0.06D, 0.01D);
            }
        }
        // Cooldown is max(10, ceil(80 ÷ work speed)): speed 2 gives 40 ticks, and speed 10 gives
        // 8, raised to 10. It is set whether or not the hit landed.
        this.breathCooldown =
                Math.max(10, (int) Math.ceil(80.0D / SlimeStat.WORK_SPEED.value(this)));
    }

    @Override
    public ItemStack m_142340_() {
        return new ItemStack(ModItems.DRAGON_SLIME.get());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("DragonBreathCooldown", this.breathCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.breathCooldown =
                Math.max(0, Math.min(800, tag.m_128451_("DragonBreathCooldown")));
        this.m_20242_(true);
    }
}
