/*
 * Routes experience earned through a slime's tool into repairing that tool first, then into an
 * experience orb for whatever remains. award calls mend and spawns an orb through
 * ExperienceOrb.m_147082_ only when a positive amount is left.
 */
package io.github.tordetix.slimic.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;

final class SlimeToolExperience {
    private SlimeToolExperience() {
    }

    // Repairs a Mending tool with the experience and returns what is left over
    static int mend(ItemStack tool, int experience) {
        // No experience, an empty or unqualified tool, or a missing enchantment level returns the
        // experience untouched.
        if (experience <= 0 || tool.m_41619_() || !tool.m_41768_()
                || EnchantmentHelper.m_44843_(Enchantments.f_44962_, tool) <= 0) {
            return experience;
        }
        float ratio = tool.getXpRepairRatio();
        // A NaN, infinite or non-positive ratio would give a meaningless repair amount, so such
        // tools take no experience.
        if (!Float.isFinite(ratio) || ratio <= 0.0F) {
            return experience;
        }
        // Example: 10 experience at ratio 2.0 with m_41773_() at 30 repairs min(30, 20) = 20 and
        // leaves 10 - 20/2 = 0; with m_41773_() at 6 it repairs 6 and leaves 10 - 3 = 7.
        int repaired = Math.min(tool.m_41773_(), (int) (experience * ratio));
        tool.m_41721_(tool.m_41773_() - repaired);
        // Integer division truncates, so repairing 5 consumes only 2 experience, and the max keeps
        // the result from going negative.
        return Math.max(0, experience - repaired / 2);
    }

    static void award(ServerLevel level, Vec3 position, ItemStack tool, int experience) {
        int remaining = mend(tool, experience);
        if (remaining > 0) {
            ExperienceOrb.m_147082_(level, position, remaining);
        }
    }
}
