// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.projectile.FishingHook. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class FishingHook extends Projectile {
    private boolean f_37097_ = true;

    private FishingHook(EntityType<? extends FishingHook> type, Level level, int luck, int lureSpeed) {
        super(type, level);
    }

    public FishingHook(Player player, Level level, int luck, int lureSpeed) {
        this(EntityType.f_20533_, level, luck, lureSpeed);
        this.m_5602_(player);
        // The hook is placed at the player's eye with its look angles and left still. Minecraft
        // offsets it ahead of the player and throws it forward.
        this.m_7678_(player.m_20185_(), player.m_20188_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        player.f_36083_ = this;
    }

    public boolean m_37166_() { return f_37097_; }

    @Nullable
    public Player m_37168_() {
        Entity owner = this.m_19749_();
        return owner instanceof Player player ? player : null;
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        Player player = this.m_37168_();
        if (player != null && player.f_36083_ == this) player.f_36083_ = null;
        super.m_142687_(reason);
    }

    @Override protected void m_8097_() {}
}
