// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.LevelAccessor. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Writing a level (blocks, entities) and its entity queries. */
public interface LevelAccessor extends net.minecraft.world.level.LevelReader {
    /** setBlock(pos, state, flags, recursionLeft) */
    boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft);
    /** setBlock(pos, state, flags) */
    default boolean m_7731_(BlockPos pos, BlockState state, int flags) { return m_6933_(pos, state, flags, 512); }
    /** removeBlock */
    boolean m_7471_(BlockPos pos, boolean moving);
    /** destroyBlock(pos, drop, entity, recursionLeft) */
    boolean m_7740_(BlockPos pos, boolean drop, Entity entity, int recursionLeft);
    /** destroyBlock(pos, drop, entity) */
    default boolean m_46953_(BlockPos pos, boolean drop, Entity entity) { return m_7740_(pos, drop, entity, 512); }
    /** addFreshEntity */
    boolean m_7967_(Entity entity);
    /** getServer */
    MinecraftServer m_7654_();
    /** getDifficulty */
    Difficulty m_46791_();
    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);
    /** dayTime */
    long m_8044_();
    /** playSound (sounds are not played) */
    void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    /** levelEvent(player, type, pos, data) (not simulated) */
    void m_5898_(Player player, int type, BlockPos pos, int data);
    /** levelEvent(type, pos, data) */
    default void m_46796_(int type, BlockPos pos, int data) { m_5898_(null, type, pos, data); }
    /** gameEvent(entity, event, position) (not simulated) */
    void m_220400_(Entity entity, GameEvent event, Vec3 position);

    // ---- EntityGetter ----
    /** getEntities(except, box, predicate) */
    List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate);
    /** getEntities(except, box) */
    default List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> true); }
    /** getEntitiesOfClass(class, box, predicate) */
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate);
    /** getEntitiesOfClass(class, box) */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }
    /** players */
    List<? extends Player> m_6907_();
    /** getPlayerByUUID */
    default Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (id.equals(p.m_20148_())) return p;
        return null;
    }
    /** getEntityCollisions: entity collision shapes are not simulated */
    default List<VoxelShape> m_183134_(Entity entity, AABB box) { return List.of(); }
}
