// Stand-in for Minecraft 1.20.1: net.minecraft.world.effect.MobEffectInstance. Written from the mod's calls; no part of the mod.
package net.minecraft.world.effect;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int f_267387_ = -1;
    static { MobEffects.bootstrap(); }
    private final MobEffect f_19502_;
    private int f_19503_;
    private int f_19504_;
    private boolean f_19505_;
    private boolean f_19507_;
    private boolean f_19508_;

    public MobEffectInstance(MobEffect effect) { this(effect, 0, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.f_19502_ = effect;
        this.f_19503_ = duration;
        this.f_19504_ = amplifier;
        this.f_19505_ = ambient;
        this.f_19507_ = visible;
        this.f_19508_ = showIcon;
    }
    public MobEffectInstance(MobEffectInstance other) {
        this(other.f_19502_, other.f_19503_, other.f_19504_, other.f_19505_, other.f_19507_, other.f_19508_);
    }

    public MobEffect m_19544_() { return f_19502_; }
    public boolean m_267633_() { return f_19503_ == f_267387_; }

    /** Merges a newer instance of the same effect: a higher amplifier or a longer duration wins. */
    public boolean m_19558_(MobEffectInstance other) {
        if (this.f_19502_ != other.f_19502_) return false;
        boolean changed = false;
        // There is no hidden effect here: when a stronger instance replaces a longer weaker one,
        // vanilla keeps the weaker one to resume afterwards, and it also holds back a longer
        // weaker newcomer; this stub drops both.
        if (other.f_19504_ > this.f_19504_) {
            this.f_19504_ = other.f_19504_;
            this.f_19503_ = other.f_19503_;
            changed = true;
        } else if (other.f_19504_ == this.f_19504_ && this.isShorterDurationThan(other)) {
            this.f_19503_ = other.f_19503_;
            changed = true;
        }
        // Vanilla copies the ambient flag only when the newcomer is not ambient or something else
        // changed; here any difference is copied.
        if (other.f_19505_ != this.f_19505_) { this.f_19505_ = other.f_19505_; changed = true; }
        if (other.f_19507_ != this.f_19507_) { this.f_19507_ = other.f_19507_; changed = true; }
        if (other.f_19508_ != this.f_19508_) { this.f_19508_ = other.f_19508_; changed = true; }
        return changed;
    }

    private boolean isShorterDurationThan(MobEffectInstance other) {
        return !this.m_267633_() && (this.f_19503_ < other.f_19503_ || other.m_267633_());
    }

    /** Counts the duration down; false once it has run out. */
    public boolean m_19552_(LivingEntity entity, Runnable onChanged) {
        // The effect's periodic action never runs on the entity and onChanged is never called;
        // vanilla applies the effect on each due tick while duration remains.
        if (this.m_267633_()) return true;
        if (this.f_19503_ > 0) --this.f_19503_;
        return this.f_19503_ > 0;
    }

    public String m_19576_() { return this.f_19502_.m_19481_(); }

    public CompoundTag m_19555_(CompoundTag tag) {
        ResourceLocation key = BuiltInRegistries.f_256974_.m_7981_(this.f_19502_);
        tag.m_128405_("Id", BuiltInRegistries.f_256974_.m_7447_(this.f_19502_));
        if (key != null) tag.m_128359_("forge:id", key.toString());
        tag.m_128344_("Amplifier", (byte) this.f_19504_);
        tag.m_128405_("Duration", this.f_19503_);
        tag.m_128379_("Ambient", this.f_19505_);
        tag.m_128379_("ShowParticles", this.f_19507_);
        tag.m_128379_("ShowIcon", this.f_19508_);
        return tag;
    }

    @Nullable
    public static MobEffectInstance m_19560_(CompoundTag tag) {
        MobEffect effect = null;
        if (tag.m_128441_("forge:id")) {
            ResourceLocation key = ResourceLocation.m_135820_(tag.m_128461_("forge:id"));
            if (key != null) effect = BuiltInRegistries.f_256974_.m_7745_(key);
        }
        if (effect == null) effect = BuiltInRegistries.f_256974_.m_7942_(tag.m_128451_("Id"));
        if (effect == null) return null;
        boolean visible = !tag.m_128441_("ShowParticles") || tag.m_128471_("ShowParticles");
        boolean icon = tag.m_128441_("ShowIcon") ? tag.m_128471_("ShowIcon") : visible;
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), Math.max(0, tag.m_128445_("Amplifier")), tag.m_128471_("Ambient"), visible, icon);
    }

    @Override
    public int compareTo(MobEffectInstance other) {
        return Integer.compare(other.f_19504_, this.f_19504_) != 0 ? Integer.compare(other.f_19504_, this.f_19504_) : Integer.compare(this.f_19503_, other.f_19503_);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof MobEffectInstance other && this.f_19503_ == other.f_19503_ && this.f_19504_ == other.f_19504_ && this.f_19505_ == other.f_19505_ && this.f_19502_.equals(other.f_19502_);
    }

    @Override public int hashCode() { return 31 * (31 * this.f_19502_.hashCode() + this.f_19503_) + this.f_19504_; }
    @Override public String toString() { return this.m_19576_() + " x " + (this.f_19504_ + 1) + ", Duration: " + this.f_19503_; }
}
