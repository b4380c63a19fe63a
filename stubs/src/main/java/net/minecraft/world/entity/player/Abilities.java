// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.player.Abilities. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    public boolean f_35934_;
    public boolean f_35935_;
    public boolean f_35936_;
    public boolean f_35937_;
    public boolean f_35938_ = true;
    private float f_35939_ = 0.05F;
    private float f_35940_ = 0.1F;

    public void m_35945_(CompoundTag tag) {
        CompoundTag abilities = new CompoundTag();
        abilities.m_128379_("invulnerable", this.f_35934_);
        abilities.m_128379_("flying", this.f_35935_);
        abilities.m_128379_("mayfly", this.f_35936_);
        abilities.m_128379_("instabuild", this.f_35937_);
        abilities.m_128379_("mayBuild", this.f_35938_);
        abilities.m_128350_("flySpeed", this.f_35939_);
        abilities.m_128350_("walkSpeed", this.f_35940_);
        tag.m_128365_("abilities", abilities);
    }

    public void m_35950_(CompoundTag tag) {
        if (!tag.m_128425_("abilities", 10)) return;
        CompoundTag abilities = tag.m_128469_("abilities");
        this.f_35934_ = abilities.m_128471_("invulnerable");
        this.f_35935_ = abilities.m_128471_("flying");
        this.f_35936_ = abilities.m_128471_("mayfly");
        this.f_35937_ = abilities.m_128471_("instabuild");
        // Only the key's presence is checked here, whereas Minecraft also needs a numeric tag for
        // flySpeed and a byte tag for mayBuild.
        if (abilities.m_128441_("flySpeed")) {
            this.f_35939_ = abilities.m_128457_("flySpeed");
            this.f_35940_ = abilities.m_128457_("walkSpeed");
        }
        if (abilities.m_128441_("mayBuild")) this.f_35938_ = abilities.m_128471_("mayBuild");
    }
}
