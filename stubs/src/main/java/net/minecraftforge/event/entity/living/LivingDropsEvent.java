// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.entity.living.LivingDropsEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.entity.living;

import java.util.Collection;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Fired with the item entities a dying living entity drops; the collection may be changed. */
@Cancelable
public class LivingDropsEvent extends LivingEvent {
    private final DamageSource source;
    private final Collection<ItemEntity> drops;

    public LivingDropsEvent(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops, int lootingLevel,
            boolean recentlyHit) {
        super(entity);
        this.source = source;
        this.drops = drops;
    }

    public DamageSource getSource() { return source; }
    public Collection<ItemEntity> getDrops() { return drops; }
}
