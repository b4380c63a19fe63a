/*
 * A combat slime bound to a guard post: the post is taken from the current block position when
 * work is switched on or the slime is released, and is otherwise unset. Targets count only if they
 * are within detection range of that post, and while idle the slime paths back toward it.
 * canProtect decides whether the guard may step in for a managed player or cooperating slime, and
 * recordInterception charges stamina afterwards. The post is saved under "RoyalGuardPost" and read
 * back on load.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class RoyalGuardSlime extends CombatSlime {
    /**
     * Null until set; getGuardPost then falls back to the current position, so the guard has no
     * fixed home.
     */
    private BlockPos post;

    public RoyalGuardSlime(EntityType<? extends RoyalGuardSlime> type, Level level) {
        super(type, level);
        ensureHealthBonus();
        // Runs after ensureHealthBonus so it sees the bonus already applied.
        m_21153_(m_21233_());
    }

    private void ensureHealthBonus() {
        ProfessionHealth.apply(this, ProfessionHealth.ROYAL_GUARD);
    }

    public static void addHealthBonusToData(CompoundTag data) {
        ProfessionHealth.addToData(data, ProfessionHealth.ROYAL_GUARD);
    }

    public BlockPos getGuardPost() {
        return this.post == null ? m_20183_() : this.post;
    }

    @Override
    public void setWorking(boolean value) {
        if (value) this.post = m_20183_().m_7949_();
        super.setWorking(value);
    }

    @Override
    public void onReleased() {
        this.post = m_20183_().m_7949_();
        super.onReleased();
    }

    @Override
    public boolean mayAttack(LivingEntity candidate) {
        // The range is squared to match the squared distance it is compared with, e.g. a range of
        // 8 allows up to 64.
        double radius = SlimeStat.DETECTION_RANGE.value(this);
        return candidate.m_9236_() == m_9236_()
                && candidate.m_20238_(Vec3.m_82512_(getGuardPost())) <= radius * radius
                && super.mayAttack(candidate);
    }

    public boolean canProtect(LivingEntity ally, LivingEntity attacker) {
        // The guard never protects itself or another royal guard.
        if (!m_6084_() || !m_21824_() || !isWorking() || ally == this || ally instanceof RoyalGuardSlime) return false;

        boolean allied = ally instanceof Player player && canManage(player)
                || ally instanceof FriendlySlime slime && canCooperateWith(slime);
        return allied
                && ally.m_9236_() == m_9236_()
                && m_20280_(ally) <= 16.0D
                && getStamina() >= 4.0F
                && m_21223_() > 1.0F
                && matchesEquipment(1, m_21206_())
                && mayAttack(attacker)
                && m_142582_(ally)
                && m_142582_(attacker);
    }

    public void recordInterception(float damage) {
        // Cost is twice the damage, at least 4, capped at remaining stamina: 1 damage costs 4, 5
        // damage costs 10, and with only 6 stamina left 5 damage costs 6.
        spendStamina(Math.min(getStamina(), Math.max(4.0F, damage * 2.0F)));
        recordCompletedWork();
    }

    boolean blockedInterceptedHit() { return blockedLastHit(); }

    @Override
    protected boolean mayNavigate() {
        return super.mayNavigate() || m_20069_();
    }

    @Override
    protected boolean moveWhileIdle() {
        Vec3 home = Vec3.m_82539_(getGuardPost());
        // A squared distance of 4 is within 2 blocks of the post; no path is issued then.
        if (m_20238_(home) <= 4.0D) return false;
        // Repaths only when f_19797_ is a multiple of 10, and only if the current path check
        // passes or its target differs from the post, so a path already heading to the post is not
        // restarted.
        if (f_19797_ % 10 == 0 && mayNavigate() && (m_21573_().m_26571_()
                || !getGuardPost().equals(m_21573_().m_26567_()))) {
            m_21573_().m_26519_(home.f_82479_, home.f_82480_, home.f_82481_, 1.0D);
        }
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.post != null) tag.m_128365_("RoyalGuardPost", NbtUtils.m_129224_(this.post));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Applied again after the parent has read the tag.
        ensureHealthBonus();
        // Tag type 10 is a compound; a missing or differently typed entry leaves the post unset.
        this.post = tag.m_128425_("RoyalGuardPost", 10) ? NbtUtils.m_129239_(tag.m_128469_("RoyalGuardPost")) : null;
    }

    @Override
    public ItemStack m_142340_() { return new ItemStack(ModItems.ROYAL_GUARD_SLIME.get()); }
}
