// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.BlockEntity. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

/** Data kept at a block position: type, position, state, level, Forge persistent data; saved through saveAdditional/load. */
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    /** level */
    protected Level f_58857_;
    /** worldPosition */
    protected final BlockPos f_58858_;
    /** remove */
    protected boolean f_58859_;
    private BlockState blockState;
    private CompoundTag persistentData;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    /** getLevel */
    public Level m_58904_() { return f_58857_; }
    /** setLevel */
    public void m_142339_(Level level) { this.f_58857_ = level; }
    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }
    /** getBlockState */
    public BlockState m_58900_() { return blockState; }
    /** setBlockState */
    public void m_155250_(BlockState state) { this.blockState = state; }
    /** getType */
    public BlockEntityType<?> m_58903_() { return type; }
    /** isRemoved */
    public boolean m_58901_() { return f_58859_; }
    /** setRemoved */
    public void m_7651_() { this.f_58859_ = true; invalidateCaps(); }
    /** clearRemoved */
    public void m_6339_() { this.f_58859_ = false; }
    /** setChanged: the level keeps the object itself, so nothing else to do */
    public void m_6596_() {}

    /** load: Forge reads its persistent data */
    public void m_142466_(CompoundTag tag) {
        if (tag.m_128441_("ForgeData")) this.persistentData = tag.m_128469_("ForgeData");
    }
    /** saveAdditional: Forge writes its persistent data */
    protected void m_183515_(CompoundTag tag) {
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
    }
    /** saveWithoutMetadata */
    public final CompoundTag m_187480_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }
    /** saveWithId */
    public final CompoundTag m_187481_() {
        CompoundTag tag = m_187480_();
        m_187478_(tag);
        return tag;
    }
    /** saveWithFullMetadata */
    public final CompoundTag m_187482_() {
        CompoundTag tag = m_187481_();
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }
    /** saveId */
    private void m_187478_(CompoundTag tag) {
        ResourceLocation id = BlockEntityType.m_58954_(type);
        if (id == null) throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
        tag.m_128359_("id", id.toString());
    }
    /** triggerEvent */
    public boolean m_7531_(int id, int param) { return false; }
    /** loadStatic: a block entity of the tag's id type, loaded */
    public static BlockEntity m_155241_(BlockPos pos, BlockState state, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        BlockEntityType<?> type = id == null ? null : BuiltInRegistries.f_257049_.m_7745_(id);
        if (type == null) return null;
        BlockEntity entity = type.m_155264_(pos, state);
        if (entity != null) entity.m_142466_(tag);
        return entity;
    }

    // ---- Forge ----
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
    /** Forge: called when the block entity joins a level. */
    public void onLoad() {}
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) { return LazyOptional.empty(); }
    public <T> LazyOptional<T> getCapability(Capability<T> capability) { return getCapability(capability, null); }
    public void invalidateCaps() {}
    public void reviveCaps() {}
}
