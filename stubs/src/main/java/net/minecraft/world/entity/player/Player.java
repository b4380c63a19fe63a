// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.player.Player. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Player extends LivingEntity {
    private final Inventory f_36093_ = new Inventory(this);
    protected final Abilities f_36077_ = new Abilities();
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    private final GameProfile f_36084_;
    private final ItemCooldowns f_36087_ = new ItemCooldowns();
    @Nullable public FishingHook f_36083_;
    public int f_36078_;
    public int f_36079_;
    public float f_36080_;
    /** Messages sent to this player (system and action-bar), oldest first. */
    public final List<Component> receivedMessages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.m_20084_(profile.getId() != null ? profile.getId() : java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + profile.getName()).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        this.f_36084_ = profile;
        this.f_36095_ = new InventoryMenu(this.f_36093_, !level.f_46443_, this);
        this.f_36096_ = this.f_36095_;
        this.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1, pos.m_123343_() + 0.5D, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1F).m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    public Inventory m_150109_() { return f_36093_; }
    public Abilities m_150110_() { return f_36077_; }
    public GameProfile m_36316_() { return f_36084_; }
    public ItemCooldowns m_36335_() { return f_36087_; }
    public abstract boolean m_5833_();
    public abstract boolean m_7500_();
    public boolean m_36326_() { return this.f_36077_.f_35938_; }
    /**
     * Returns the same ability flag as m_36326_ and ignores pos, face and stack. In Minecraft, a
     * player without that flag can still use a stack whose adventure-mode tags allow the block.
     */
    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) { return this.f_36077_.f_35938_; }
    public boolean m_36298_(BlockState state) { return !state.m_60834_() || this.f_36093_.m_36056_().m_41735_(state); }
    /**
     * Returns only the held stack's speed. Minecraft's player also applies the efficiency
     * enchantment, the haste and mining fatigue effects, and divides by five under water without
     * aqua affinity or when off the ground.
     */
    public float m_36281_(BlockState state) { return this.f_36093_.m_36056_().m_41691_(state); }
    public float m_36336_() { return (float) this.m_21133_(Attributes.f_22286_); }
    /**
     * Always true here. Minecraft returns false for a teammate when the team disallows friendly
     * fire.
     */
    public boolean m_7099_(Player other) { return true; }
    public void m_36246_(Stat<?> stat) { this.m_36222_(stat, 1); }
    public void m_36222_(Stat<?> stat, int amount) {}

    @Override public Component m_7755_() { return Component.m_237113_(this.f_36084_.getName()); }
    /**
     * Gives the bare name, without the team formatting and hover or click details Minecraft adds.
     */
    @Override public Component m_5446_() { return this.m_7755_(); }

    public void m_213846_(Component message) { this.receivedMessages.add(message); }
    public void m_5661_(Component message, boolean actionBar) { this.receivedMessages.add(message); }

    public void m_6915_() {
        if (this.f_36096_ != this.f_36095_) this.f_36096_.m_6877_(this);
        this.f_36096_ = this.f_36095_;
    }

    /**
     * Only Mob targets get their interaction handler here. Minecraft calls it on any entity, opens
     * menu providers for spectators, and falls back to using the held item on living entities.
     */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        if (this.m_5833_()) return InteractionResult.PASS;
        net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract(this, hand, entity);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        if (entity instanceof Mob mob) {
            InteractionResult result = mob.m_6096_(this, hand);
            if (result.m_19077_()) return result;
        }
        return InteractionResult.PASS;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The ability flag below blocks every source and no difficulty scaling applies. Minecraft
        // lets damage tagged as bypassing invulnerability through and scales difficulty-dependent
        // damage.
        if (this.m_6673_(source)) return false;
        if (this.f_36077_.f_35934_) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_142066_() { return !this.f_36077_.f_35934_ && super.m_142066_(); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.f_36087_.m_41518_();
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return this.f_36093_.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return this.f_36093_.f_35976_.get(0);
        return this.f_36093_.f_35975_.get(slot.m_20749_());
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) this.f_36093_.f_35974_.set(this.f_36093_.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) this.f_36093_.f_35976_.set(0, stack);
        else this.f_36093_.f_35975_.set(slot.m_20749_(), stack);
    }

    /**
     * Fixed at right. Minecraft reads the player's synced main-hand setting, which can be left.
     */
    @Override public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    // ---- save / load ----
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", this.f_36093_.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", this.f_36093_.f_35977_);
        tag.m_128405_("XpLevel", this.f_36078_);
        tag.m_128405_("XpTotal", this.f_36079_);
        tag.m_128350_("XpP", this.f_36080_);
        this.f_36077_.m_35945_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_36093_.m_36035_(tag.m_128437_("Inventory", 10));
        this.f_36093_.f_35977_ = tag.m_128451_("SelectedItemSlot");
        this.f_36078_ = tag.m_128451_("XpLevel");
        this.f_36079_ = tag.m_128451_("XpTotal");
        this.f_36080_ = tag.m_128457_("XpP");
        this.f_36077_.m_35950_(tag);
    }
}
