// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.Entity. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;

public abstract class Entity implements net.minecraft.world.Nameable {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> f_19847_;
    private int f_19848_;
    protected UUID f_19820_ = UUID.randomUUID();
    private Level f_19853_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;

    private Vec3 f_19825_ = Vec3.f_82478_;
    private BlockPos f_19826_ = BlockPos.f_121853_;
    private Vec3 f_19827_ = Vec3.f_82478_;
    private float f_19857_;
    private float f_19858_;
    public float f_19859_;
    public float f_19860_;
    public double f_19854_, f_19855_, f_19856_;
    public double f_19790_, f_19791_, f_19792_;
    private AABB f_19828_ = new AABB(0, 0, 0, 0, 0, 0);
    private EntityDimensions f_19815_;
    private float f_19816_;
    private boolean f_19861_;
    public float f_19789_;
    public int f_19797_;
    public boolean f_19864_;
    private Pose pose = Pose.STANDING;

    @Nullable private Entity f_19824_;
    private final List<Entity> f_19823_ = new ArrayList<>();
    @Nullable private Entity.RemovalReason f_146795_;
    private CompoundTag persistentData;
    private boolean isAddedToWorld;

    private int f_19831_ = -1;
    private int f_146808_;
    private int f_19839_;
    /**
     * Air, pose, custom name, silence, gravity, invisibility, glow and sneaking sit in plain
     * fields here and never reach f_19804_; vanilla keeps them in synched entity data for clients.
     */
    private int airSupply = 300;
    private boolean f_19830_;
    private boolean noGravity;
    private boolean silent;
    private boolean invisible;
    private boolean glowing;
    private boolean shiftKeyDown;
    private boolean customNameVisible;
    @Nullable private Component customName;
    @Nullable private List<ItemEntity> capturedDrops;

    public Entity(EntityType<?> type, Level level) {
        this.f_19847_ = type;
        this.f_19853_ = level;
        this.f_19848_ = ENTITY_COUNTER.incrementAndGet();
        this.f_19815_ = type.m_20680_();
        // Eye height here is always 0.85 of the height, also in m_6210_; vanilla asks an
        // overridable per-pose method whose default uses that ratio.
        this.f_19816_ = this.f_19815_.f_20378_ * 0.85F;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
    }

    // ---- identity ----
    public int m_19879_() { return f_19848_; }
    public void m_20234_(int id) { this.f_19848_ = id; }
    public UUID m_20148_() { return f_19820_; }
    public void m_20084_(UUID uuid) { this.f_19820_ = uuid; }
    public EntityType<?> m_6095_() { return f_19847_; }
    public Level m_9236_() { return f_19853_; }
    protected void m_284127_(Level level) { this.f_19853_ = level; }
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return f_19853_.m_269111_(); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public final boolean isAddedToWorld() { return isAddedToWorld; }
    public void onAddedToWorld() { isAddedToWorld = true; }
    public void onRemovedFromWorld() { isAddedToWorld = false; }

    /**
     * Always empty in this stub; Forge's entity answers from the capabilities attached to it.
     */
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) { return LazyOptional.empty(); }
    public <T> LazyOptional<T> getCapability(Capability<T> capability) { return getCapability(capability, null); }
    public void invalidateCaps() {}
    public void reviveCaps() {}

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    // ---- position / rotation / motion ----
    public Vec3 m_20182_() { return f_19825_; }
    public BlockPos m_20183_() { return f_19826_; }
    public double m_20185_() { return f_19825_.f_82479_; }
    public double m_20186_() { return f_19825_.f_82480_; }
    public double m_20189_() { return f_19825_.f_82481_; }
    public double m_20165_(double scale) { return m_20185_() + (double) m_20205_() * scale; }
    public double m_20227_(double scale) { return m_20186_() + (double) m_20206_() * scale; }
    public double m_20246_(double scale) { return m_20189_() + (double) m_20205_() * scale; }
    public double m_20208_(double scale) { return m_20165_((2.0D * f_19796_.m_188500_() - 1.0D) * scale); }
    public double m_20187_() { return m_20227_(f_19796_.m_188500_()); }
    public double m_20262_(double scale) { return m_20246_((2.0D * f_19796_.m_188500_() - 1.0D) * scale); }
    public double m_20188_() { return m_20186_() + (double) f_19816_; }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    /**
     * Always the current position; vanilla interpolates from the previous tick's position by the
     * partial tick.
     */
    public Vec3 m_20318_(float partial) { return f_19825_; }
    public int m_146903_() { return f_19826_.m_123341_(); }
    public int m_146904_() { return f_19826_.m_123342_(); }
    public int m_146907_() { return f_19826_.m_123343_(); }
    public ChunkPos m_146902_() { return new ChunkPos(f_19826_); }

    public void m_6034_(double x, double y, double z) {
        this.m_20343_(x, y, z);
        this.m_20011_(this.m_142242_());
    }
    public final void m_146884_(Vec3 pos) { this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public final void m_20343_(double x, double y, double z) {
        this.f_19825_ = new Vec3(x, y, z);
        this.f_19826_ = BlockPos.m_274561_(x, y, z);
    }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.m_20343_(x, y, z);
        this.f_19854_ = this.f_19790_ = x;
        this.f_19855_ = this.f_19791_ = y;
        this.f_19856_ = this.f_19792_ = z;
        this.m_146922_(yRot);
        this.m_146926_(xRot);
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
        this.m_20011_(this.m_142242_());
    }
    public void m_20219_(Vec3 pos) { this.m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void m_6027_(double x, double y, double z) { this.m_7678_(x, y, z, m_146908_(), m_146909_()); }
    public void m_6021_(double x, double y, double z) { this.m_7678_(x, y, z, m_146908_(), m_146909_()); }
    public void m_146867_() {
        this.f_19854_ = this.f_19790_ = m_20185_();
        this.f_19855_ = this.f_19791_ = m_20186_();
        this.f_19856_ = this.f_19792_ = m_20189_();
        this.f_19859_ = m_146908_();
        this.f_19860_ = m_146909_();
    }

    public float m_146908_() { return f_19857_; }
    public void m_146922_(float yRot) { if (Float.isFinite(yRot)) this.f_19857_ = yRot; }
    public float m_146909_() { return f_19858_; }
    public void m_146926_(float xRot) { if (Float.isFinite(xRot)) this.f_19858_ = xRot; }
    public Vec3 m_20154_() { return this.m_20252_(1.0F); }
    /**
     * The partial tick is ignored; vanilla blends in the previous rotation when it is below 1.
     */
    public Vec3 m_20252_(float partial) { return Vec3.m_82498_(m_146909_(), m_146908_()); }

    public Vec3 m_20184_() { return f_19827_; }
    public void m_20256_(Vec3 motion) { this.f_19827_ = motion; }
    public void m_20334_(double x, double y, double z) { this.m_20256_(new Vec3(x, y, z)); }
    public void m_5997_(double x, double y, double z) { this.m_20256_(this.m_20184_().m_82520_(x, y, z)); }
    /** Movement and physics are not simulated by the stand-in. */
    public void m_6478_(MoverType type, Vec3 delta) {}
    public void m_19920_(float speed, Vec3 input) {}

    public boolean m_20096_() { return f_19861_; }
    public void m_6853_(boolean onGround) { this.f_19861_ = onGround; }
    public boolean m_20069_() { return false; }
    public boolean m_20072_() { return false; }
    public boolean m_20077_() { return false; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { this.shiftKeyDown = down; }
    public boolean m_5833_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    public boolean m_142038_() { return glowing; }
    public void m_146915_(boolean glowing) { this.glowing = glowing; }
    public void m_183634_() { this.f_19789_ = 0.0F; }
    public int m_6056_() { return 3; }
    /**
     * Returns false without passing the fall on; vanilla's also makes each passenger take it.
     */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    // ---- dimensions / box ----
    public AABB m_20191_() { return f_19828_; }
    public final void m_20011_(AABB box) { this.f_19828_ = box; }
    protected AABB m_142242_() {
        float half = f_19815_.f_20377_ / 2.0F;
        return new AABB(m_20185_() - half, m_20186_(), m_20189_() - half, m_20185_() + half, m_20186_() + f_19815_.f_20378_, m_20189_() + half);
    }
    public EntityDimensions m_6972_(Pose pose) { return this.f_19847_.m_20680_(); }
    /**
     * Vanilla also fires Forge's size event here and may shift a growing entity clear of blocks.
     */
    public void m_6210_() {
        this.f_19815_ = this.m_6972_(this.m_20089_());
        this.f_19816_ = this.f_19815_.f_20378_ * 0.85F;
        this.m_20011_(this.m_142242_());
    }
    public float m_20205_() { return f_19815_.f_20377_; }
    public float m_20206_() { return f_19815_.f_20378_; }
    public final float m_20192_() { return f_19816_; }
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; }
    public boolean m_6000_(double camX, double camY, double camZ) { return true; }

    // ---- distance ----
    public double m_20280_(Entity other) { return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_()); }
    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- removal ----
    public void m_146870_() { this.m_142687_(Entity.RemovalReason.DISCARDED); }
    public void m_142687_(Entity.RemovalReason reason) { this.m_142467_(reason); }
    public void m_6074_() { this.m_142687_(Entity.RemovalReason.KILLED); }
    /**
     * Riding is ended by the given reason, and the level is told only on the first removal;
     * vanilla tests the stored reason and tells its level callback on each call.
     */
    public final void m_142467_(Entity.RemovalReason reason) {
        boolean wasRemoved = this.f_146795_ != null;
        if (this.f_146795_ == null) this.f_146795_ = reason;
        if (reason.m_146965_()) this.m_8127_();
        for (Entity passenger : List.copyOf(this.f_19823_)) passenger.m_8127_();
        if (!wasRemoved && this.f_19853_ != null) this.f_19853_.onEntityRemoved(this);
        this.invalidateCaps();
    }
    public void m_6089_() { this.m_142467_(Entity.RemovalReason.CHANGED_DIMENSION); }
    public boolean m_213877_() { return f_146795_ != null; }
    @Nullable public Entity.RemovalReason m_146911_() { return f_146795_; }
    public void m_146912_() { this.f_146795_ = null; }
    public void revive() { this.m_146912_(); this.reviveCaps(); }
    public boolean m_6084_() { return !this.m_213877_(); }
    public boolean m_142391_() {
        if (f_146795_ != null && !f_146795_.m_146966_()) return false;
        return !this.m_20159_();
    }

    // ---- names ----
    @Override public Component m_7755_() { return customName != null ? customName : this.m_5677_(); }
    protected Component m_5677_() { return f_19847_.m_20676_(); }
    @Override public Component m_5446_() { return this.m_7755_(); }
    @Override @Nullable public Component m_7770_() { return customName; }
    @Override public boolean m_8077_() { return customName != null; }
    public void m_6593_(@Nullable Component name) { this.customName = name; }
    public void m_20340_(boolean visible) { this.customNameVisible = visible; }
    public boolean m_20151_() { return customNameVisible; }
    public boolean m_7307_(Entity other) { return false; }

    // ---- passengers / vehicle ----
    public boolean m_20159_() { return f_19824_ != null; }
    public boolean m_20160_() { return !f_19823_.isEmpty(); }
    @Nullable public Entity m_20202_() { return f_19824_; }
    @Nullable public Entity m_146895_() { return f_19823_.isEmpty() ? null : f_19823_.get(0); }
    @Nullable public LivingEntity m_6688_() { return null; }
    public boolean m_20329_(Entity vehicle) { return this.m_7998_(vehicle, false); }
    /**
     * Unlike vanilla, this does not refuse a vehicle whose chain of vehicles leads back to this
     * entity, posts no Forge mount event and keeps the rider's pose.
     */
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this || vehicle == this.f_19824_) return false;
        if (!force && !vehicle.m_7310_(this)) return false;
        if (this.m_20159_()) this.m_8127_();
        this.f_19824_ = vehicle;
        vehicle.m_20348_(this);
        return true;
    }
    public void m_8127_() {
        if (this.f_19824_ != null) {
            Entity vehicle = this.f_19824_;
            this.f_19824_ = null;
            vehicle.m_20351_(this);
        }
    }
    public void m_20153_() { for (Entity passenger : List.copyOf(f_19823_)) passenger.m_8127_(); }
    protected void m_20348_(Entity passenger) { if (!f_19823_.contains(passenger)) f_19823_.add(passenger); }
    protected void m_20351_(Entity passenger) { f_19823_.remove(passenger); }
    protected boolean m_7310_(Entity passenger) { return f_19823_.isEmpty(); }
    public double m_6048_() { return (double) f_19815_.f_20378_ * 0.75D; }
    public boolean m_6109_() { return f_19853_ != null && !f_19853_.f_46443_; }

    // ---- fire / air / frost ----
    public void m_20254_(int seconds) { int ticks = seconds * 20; if (this.f_19831_ < ticks) this.m_7311_(ticks); }
    public void m_7311_(int ticks) { this.f_19831_ = ticks; }
    public int m_20094_() { return f_19831_; }
    public void m_20095_() { this.m_7311_(0); }
    public boolean m_5825_() { return f_19847_.m_20672_(); }
    public boolean m_6060_() { return !m_5825_() && f_19831_ > 0; }
    public int m_146888_() { return f_146808_; }
    public void m_146917_(int ticks) { this.f_146808_ = ticks; }
    public int m_20146_() { return airSupply; }
    public void m_20301_(int air) { this.airSupply = air; }
    public int m_6062_() { return 300; }
    public boolean m_20147_() { return f_19830_; }
    /**
     * Vanilla lets through damage tagged to bypass invulnerability, and creative players; here an
     * invulnerable entity is immune to all.
     */
    public boolean m_6673_(DamageSource source) { return this.m_213877_() || this.f_19830_; }

    // ---- portals / dimensions ----
    public void m_20091_() { this.f_19839_ = this.m_6045_(); }
    public void m_287199_(int ticks) { this.f_19839_ = ticks; }
    public boolean m_20092_() { return f_19839_ > 0; }
    public int m_6045_() { return 300; }
    public int m_6078_() { return 0; }
    public boolean m_6072_() { return true; }

    @Nullable
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        if (!(this.f_19853_ instanceof ServerLevel origin) || this.m_213877_()) return null;
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, destination.m_46472_()))) return null;
        PortalInfo info = teleporter.getPortalInfo(this, destination, this::m_7937_);
        if (info == null) return null;
        Entity moved = teleporter.placeEntity(this, origin, destination, this.m_146908_(), spawnPortal -> {
            Entity copy = this.m_6095_().m_20615_(destination);
            if (copy != null) {
                copy.m_20361_(this);
                copy.m_7678_(info.f_77676_.f_82479_, info.f_77676_.f_82480_, info.f_77676_.f_82481_, info.f_77678_, copy.m_146909_());
                copy.m_20256_(info.f_77677_);
                destination.m_7967_(copy);
            }
            return copy;
        });
        // Riders are dropped only after placement, and the old entity is removed only if another
        // was returned; Forge's method dismounts first and always removes it.
        this.m_8127_();
        this.m_20153_();
        if (moved != this) this.m_6089_();
        return moved;
    }

    @Nullable
    protected PortalInfo m_7937_(ServerLevel destination) {
        return new PortalInfo(this.m_20182_(), this.m_20184_(), this.m_146908_(), this.m_146909_());
    }

    // ---- damage / misc behaviour ----
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    /**
     * Both do nothing here; vanilla plays the sound unless the entity is silent and passes the
     * game event to the level.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {}
    public void m_146852_(GameEvent event, @Nullable Entity source) {}
    @Nullable public ItemStack m_142340_() { return null; }
    public Packet<ClientGamePacketListener> m_5654_() { return null; }
    public void m_6452_(net.minecraft.server.level.ServerPlayer player) {}
    public void m_6457_(net.minecraft.server.level.ServerPlayer player) {}

    @Nullable public ItemEntity m_19983_(ItemStack stack) { return this.m_19984_(stack, 0.0F); }
    @Nullable
    public ItemEntity m_19984_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || this.f_19853_ == null || this.f_19853_.f_46443_) return null;
        ItemEntity item = new ItemEntity(this.f_19853_, m_20185_(), m_20186_() + (double) yOffset, m_20189_(), stack);
        item.m_32060_();
        if (capturedDrops != null) capturedDrops.add(item);
        else this.f_19853_.m_7967_(item);
        return item;
    }
    @Nullable public List<ItemEntity> captureDrops(@Nullable List<ItemEntity> value) { List<ItemEntity> old = capturedDrops; capturedDrops = value; return old; }

    public void m_8119_() { this.m_6075_(); }
    /**
     * Only portal cooldown and fire ticks count down; vanilla's base tick also handles fluids,
     * fire damage, freezing and portals.
     */
    public void m_6075_() {
        if (this.f_19839_ > 0) --this.f_19839_;
        if (this.f_19831_ > 0) --this.f_19831_;
    }

    // ---- save / load ----
    protected ListTag m_20063_(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.m_128500_(v));
        return list;
    }
    protected ListTag m_20065_(float... values) {
        ListTag list = new ListTag();
        for (float v : values) list.add(FloatTag.m_128566_(v));
        return list;
    }

    @Nullable
    public final String m_20078_() {
        ResourceLocation key = EntityType.m_20613_(this.f_19847_);
        return this.f_19847_.m_20654_() && key != null ? key.toString() : null;
    }

    public boolean m_20086_(CompoundTag tag) {
        if (this.f_146795_ != null && !this.f_146795_.m_146966_()) return false;
        String id = this.m_20078_();
        if (id == null) return false;
        tag.m_128359_("id", id);
        this.m_20240_(tag);
        return true;
    }

    public boolean m_20223_(CompoundTag tag) {
        return !this.m_20159_() && this.m_20086_(tag);
    }

    /**
     * Fire and Air are written as ints where vanilla writes shorts, and Pos is the entity's own
     * where vanilla takes a passenger's x and z from its vehicle.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", this.m_20063_(m_20185_(), m_20186_(), m_20189_()));
        Vec3 motion = this.m_20184_();
        tag.m_128365_("Motion", this.m_20063_(motion.f_82479_, motion.f_82480_, motion.f_82481_));
        tag.m_128365_("Rotation", this.m_20065_(m_146908_(), m_146909_()));
        tag.m_128350_("FallDistance", this.f_19789_);
        tag.m_128405_("Fire", this.f_19831_);
        tag.m_128405_("Air", this.airSupply);
        tag.m_128379_("OnGround", this.f_19861_);
        tag.m_128379_("Invulnerable", this.f_19830_);
        tag.m_128405_("PortalCooldown", this.f_19839_);
        tag.m_128362_("UUID", this.f_19820_);
        if (this.customName != null) tag.m_128359_("CustomName", Component.Serializer.m_130703_(this.customName));
        if (this.customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (this.silent) tag.m_128379_("Silent", true);
        if (this.noGravity) tag.m_128379_("NoGravity", true);
        if (this.glowing) tag.m_128379_("Glowing", true);
        if (this.f_146808_ > 0) tag.m_128405_("TicksFrozen", this.f_146808_);
        if (this.persistentData != null) tag.m_128365_("ForgeData", this.persistentData.m_6426_());
        this.m_7380_(tag);
        if (this.m_20160_()) {
            ListTag passengers = new ListTag();
            for (Entity passenger : this.f_19823_) {
                CompoundTag p = new CompoundTag();
                if (passenger.m_20086_(p)) passengers.add(p);
            }
            if (!passengers.isEmpty()) tag.m_128365_("Passengers", passengers);
        }
        return tag;
    }

    /**
     * Values are used as read; vanilla zeroes motion components above 10 in size, clamps the
     * position and rejects non-finite coordinates.
     */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag motion = tag.m_128437_("Motion", 6);
        ListTag rotation = tag.m_128437_("Rotation", 5);
        if (motion.size() == 3) this.m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        if (pos.size() == 3) {
            this.m_20343_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
            this.f_19854_ = this.f_19790_ = m_20185_();
            this.f_19855_ = this.f_19791_ = m_20186_();
            this.f_19856_ = this.f_19792_ = m_20189_();
        }
        if (rotation.size() == 2) {
            this.m_146922_(rotation.m_128775_(0));
            this.m_146926_(rotation.m_128775_(1));
            this.f_19859_ = m_146908_();
            this.f_19860_ = m_146909_();
        }
        this.f_19789_ = tag.m_128457_("FallDistance");
        this.f_19831_ = tag.m_128451_("Fire");
        if (tag.m_128441_("Air")) this.airSupply = tag.m_128451_("Air");
        this.f_19861_ = tag.m_128471_("OnGround");
        this.f_19830_ = tag.m_128471_("Invulnerable");
        this.f_19839_ = tag.m_128451_("PortalCooldown");
        if (tag.m_128403_("UUID")) this.f_19820_ = tag.m_128342_("UUID");
        if (tag.m_128425_("CustomName", 8)) {
            try { this.customName = Component.Serializer.m_130701_(tag.m_128461_("CustomName")); }
            catch (RuntimeException invalid) { this.customName = null; }
        }
        this.customNameVisible = tag.m_128471_("CustomNameVisible");
        this.silent = tag.m_128471_("Silent");
        this.noGravity = tag.m_128471_("NoGravity");
        this.glowing = tag.m_128471_("Glowing");
        this.f_146808_ = tag.m_128451_("TicksFrozen");
        if (tag.m_128425_("ForgeData", 10)) this.persistentData = tag.m_128469_("ForgeData").m_6426_();
        this.m_7378_(tag);
        this.m_20011_(this.m_142242_());
    }

    public void m_20361_(Entity other) {
        CompoundTag tag = other.m_20240_(new CompoundTag());
        tag.m_128473_("Dimension");
        this.m_20258_(tag);
        this.f_19839_ = other.f_19839_;
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "[" + f_19848_ + ", " + f_19820_ + " @ " + f_19825_ + "]";
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean m_146965_() { return destroy; }
        public boolean m_146966_() { return save; }
    }
}
