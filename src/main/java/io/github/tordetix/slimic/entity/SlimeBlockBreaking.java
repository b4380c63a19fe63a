/*
 * Tracks one slime's progress toward breaking a single block, adding the block state's m_60625_
 * value per call and showing the stage through ServerLevel.m_6801_. Progress carries over only
 * while the same position, the same state instance and a matching tool appear on consecutive
 * values of f_19797_; any change restarts from zero.
 */
package io.github.tordetix.slimic.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.FakePlayer;

final class SlimeBlockBreaking {
    private BlockPos target;
    private BlockState state;
    private ItemStack tool = ItemStack.f_41583_;
    private float progress;
    private int lastTick;

    static boolean usable(ItemStack stack) {
        // An empty stack is unusable, as is a damageable one whose damage has reached its maximum.
        return !stack.m_41619_() && (!stack.m_41763_() || stack.m_41773_() < stack.m_41776_());
    }

    boolean advance(FriendlySlime slime, FakePlayer worker, BlockPos pos, BlockState next, ItemStack held) {
        if (!usable(held) || next.m_60834_() && !held.m_41735_(next)) {
            reset(slime);
            return false;
        }
        // A gap of even one tick between calls, a different state instance or a changed tool
        // discards progress.
        if (!pos.equals(target) || next != state || !ItemStack.m_41728_(held, tool) || lastTick != slime.f_19797_ - 1) {
            reset(slime);
            target = pos.m_7949_();
            state = next;
            tool = held.m_41777_();
        }
        lastTick = slime.f_19797_;
        // The slime's work-speed and block multipliers apply only when m_41691_ exceeds 1.0;
        // otherwise the factor is 1.
        double toolBonus = held.m_41691_(next) > 1.0f
                ? SlimeStat.WORK_SPEED.value(slime) * slime.blockWorkMultiplier(next) : 1.0;
        double amount = next.m_60625_(worker, slime.m_9236_(), pos) * toolBonus;
        if (Double.isNaN(amount) || amount <= 0.0) return false;
        progress = (float) Math.min(1.0, progress + amount);
        if (slime.m_9236_() instanceof ServerLevel server)
            server.m_6801_(slime.m_19879_(), pos, Math.min(9, (int) (progress * 10.0f)));
        if (progress >= 1.0f) return true;
        return false;
    }

    void reset(FriendlySlime slime) {
        if (target != null && slime.m_9236_() instanceof ServerLevel server)
            server.m_6801_(slime.m_19879_(), target, -1);
        target = null;
        state = null;
        tool = ItemStack.f_41583_;
        progress = 0.0f;
    }
}
