package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.world.AssemblySites;

import java.util.Comparator;
import java.util.List;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Lets a nearby Royal Guard take 35 % of a hit aimed at a player or friendly
 * slime, capped so the guard keeps at least one health, and reduces the
 * original damage by the amount the guard took.
 */
@Mod.EventBusSubscriber(modid = "slimic")
public final class RoyalGuardProtection {
    private static final ThreadLocal<Boolean> INTERCEPTING = ThreadLocal.withInitial(() -> false);

    private RoyalGuardProtection() {}

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void protect(final LivingDamageEvent event) {
        final LivingEntity target = event.getEntity();
        if (target.m_9236_().f_46443_ || !(target instanceof Player || target instanceof FriendlySlime)
                || INTERCEPTING.get() || !Float.isFinite(event.getAmount()) || event.getAmount() <= 0.0F
                || event.getSource().m_269533_(DamageTypeTags.f_268738_)
                || !(event.getSource().m_7639_() instanceof final LivingEntity attacker)) return;
        final List<RoyalGuardSlime> wards = target.m_9236_()
                .m_6443_(RoyalGuardSlime.class, target.m_20191_().m_82400_(4.0),
                        ward -> ward.canProtect(target, attacker));
        wards.sort(Comparator.comparingDouble(target::m_20280_));
        for (final RoyalGuardSlime ward : wards) {
            final float payment = Math.min(event.getAmount() * 0.35F, ward.m_21223_() - 1.0F);
            if (payment <= 0.0F) continue;
            final float wardHealth = ward.m_21223_();
            final float absorption = ward.m_6103_();
            final ItemStack shieldBefore = ward.m_21206_().m_41777_();
            boolean hurt;
            INTERCEPTING.set(true);
            try { hurt = ward.m_6469_(event.getSource(), payment); } finally { INTERCEPTING.remove(); }
            // The guard only counts as having taken the hit if it lost health,
            // absorption or shield durability.
            final boolean paid = ward.m_21223_() < wardHealth || ward.m_6103_() < absorption
                    || !shieldBefore.m_41619_() && (ward.m_21206_().m_41619_()
                            || ward.m_21206_().m_41773_() > shieldBefore.m_41773_());
            // A hit the guard blocked also counts as intercepted.
            if ((hurt && paid || ward.blockedInterceptedHit()) && ward.m_6084_() && ward.isWorking()) {
                ward.recordInterception(payment);
                AssemblySites.contribute(ward);
                event.setAmount(Math.max(0.0F, event.getAmount() - payment));
                return;
            }
        }
    }
}
