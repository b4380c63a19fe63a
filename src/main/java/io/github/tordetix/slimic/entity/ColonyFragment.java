/*
 * A server-side minion that stays tied to one AimlessColony boss, its assembly site and encounter
 * through saved UUIDs plus a sequence number reserved in the site's cohesion pool. Spawning from
 * an egg or command binds it to the nearest colony with an active site. Each tick it re-checks
 * that binding. It then either heads back to the colony or chases and hits the nearest target the
 * colony accepts. Its death is reported back to the pool under the same UUID and sequence.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.config.SlimicConfig;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.world.AssemblySites;

import java.util.Comparator;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public final class ColonyFragment extends Monster {
    /**
     * Role comes only from the entity type, never from saved data.
     */
    public enum Role { ATTACK, COHESION, RETURNING }

    private UUID boss;
    private UUID siteId;
    private UUID encounter;
    private int sequence;
    private int age;
    private int attackDelay;

    public ColonyFragment(EntityType<? extends ColonyFragment> type, Level level) { super(type, level); m_21530_(); m_274367_(1.0F); f_21364_ = 0; }
    public static AttributeSupplier.Builder createAttributes() { return Monster.m_33035_().m_22268_(Attributes.f_22276_, 16).m_22268_(Attributes.f_22281_, 3).m_22268_(Attributes.f_22279_, .23).m_22268_(Attributes.f_22277_, 20); }
    @Override protected void m_8099_() { f_21345_.m_25352_(0, new FloatGoal(this)); }
    public Role role() { return m_6095_()==ModEntities.ATTACK_COLONY_FRAGMENT.get()?Role.ATTACK:m_6095_()==ModEntities.COHESION_COLONY_FRAGMENT.get()?Role.COHESION:Role.RETURNING; }
    /**
     * Copies identity fields from the colony; seq must be a number already reserved in that site's
     * pool.
     */
    public void bind(AimlessColony b, int seq) { boss=b.m_20148_(); siteId=b.siteId(); encounter=b.encounterId(); sequence=seq; }
    /**
     * Both boss UUID and encounter must match, so a fragment from an earlier encounter with the
     * same boss does not count.
     */
    public boolean belongsTo(AimlessColony b) { return b.m_20148_().equals(boss) && Objects.equals(encounter, b.encounterId()); }
    @Override public boolean m_6785_(double distance) { return false; }
    @Override protected void m_6668_(DamageSource source) {}
    /**
     * Only unbound fragments from a spawn egg or command look for a colony within 32 blocks,
     * nearest first. The one-element array lets the lambda hand back the reserved number. Binding
     * happens only if changeMass succeeds and reserve gave 0 or more. The loop stops at the first
     * colony that succeeds.
     */
    @Override public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) { SpawnGroupData result=super.m_6518_(level,difficulty,reason,data,tag); if(siteId==null && (reason==MobSpawnType.SPAWN_EGG||reason==MobSpawnType.COMMAND)) for(AimlessColony colony:level.m_6018_().m_6443_(AimlessColony.class,m_20191_().m_82400_(32),Entity::m_6084_).stream().sorted(java.util.Comparator.comparingDouble(this::m_20280_)).toList()) { AssemblySites.Site site=colony.site(); if(site!=null&&site.active(colony.encounterId(),colony.m_20148_())){ int[] sequence={-1}; if(AssemblySites.get(level.m_6018_()).changeMass(level.m_6018_(),site,pool->sequence[0]=pool.reserve(m_20148_(),SlimicConfig.COLONY_FRAGMENTS.get()))&&sequence[0]>=0){bind(colony,sequence[0]); break;}}} return result; }
    /**
     * Missing identity, an inactive site or a sequence the pool no longer owns ends in m_146870_.
     * A missing boss only halts navigation. age and attackDelay count every tick, but the rest
     * runs only when f_19797_ is a multiple of 10.
     */
    @Override protected void m_8024_() { super.m_8024_(); if(!(m_9236_() instanceof ServerLevel level)) return; if(siteId==null||boss==null||encounter==null){m_146870_(); return;} AssemblySites.Site site=AssemblySites.get(level).find(siteId); if(site==null||!site.active(encounter,boss)||!site.cohesion.owns(m_20148_(),sequence)){m_146870_(); return;} if(!(level.m_8791_(boss) instanceof AimlessColony colony)||!colony.m_6084_()){f_21344_.m_26573_(); return;} age++; if(attackDelay>0) attackDelay--; if(f_19797_%10!=0) return;
        // Retreat speed is 1.3 if another live cohesion fragment of this colony is within 5
        // blocks, else 1.15; cohesion fragments not retreating use 0.8. A hit resets attackDelay
        // to 30 ticks.
        boolean retreat=colony.pattern()==AimlessColony.Pattern.RALLY||role()==Role.RETURNING&&age>=160; if(retreat||role()==Role.COHESION){boolean grouped=retreat&&!level.m_6443_(ColonyFragment.class,m_20191_().m_82400_(5),other->other!=this&&other.m_6084_()&&other.belongsTo(colony)&&other.role()==Role.COHESION).isEmpty(); f_21344_.m_5624_(colony,retreat?grouped?1.3:1.15:.8); m_6710_(null);} else {LivingEntity victim=level.m_6443_(LivingEntity.class,m_20191_().m_82400_(12),colony::validTarget).stream().min(java.util.Comparator.comparingDouble(this::m_20280_)).orElse(null); m_6710_(victim); if(victim!=null){f_21344_.m_5624_(victim,1); if(m_20280_(victim)<2.5&&attackDelay==0&&m_142582_(victim)){m_7327_(victim); attackDelay=30;}}}
        // A m_20280_ value above 784 (28 times 28) overrides the chosen path and sends it back to
        // the colony.
        if(m_20280_(colony)>28*28) f_21344_.m_5624_(colony,1);}
    @Override public void m_6667_(DamageSource source) { super.m_6667_(source); if(f_20890_) recordDeath(); }
    /**
     * Uses the same identity checks as the tick, so a fragment that is unbound or no longer owned
     * reports nothing.
     */
    private void recordDeath() { if(!(m_9236_() instanceof ServerLevel level)||siteId==null) return; AssemblySites.Site site=AssemblySites.get(level).find(siteId); if(site==null||!site.active(encounter,boss)||!site.cohesion.owns(m_20148_(),sequence)) return; AssemblySites.get(level).changeMass(level,site,pool->pool.killed(m_20148_(),sequence)); }
    @Override protected void m_6153_() { recordDeath(); super.m_6153_(); }
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); if(boss!=null) tag.m_128362_("ColonyBoss",boss); if(siteId!=null) tag.m_128362_("AssemblySite",siteId); if(encounter!=null) tag.m_128362_("AssemblyEncounter",encounter); tag.m_128405_("ColonySequence",sequence); tag.m_128405_("FragmentAge",age);}
    /**
     * Absent UUID keys load as null, which makes the next tick fail the identity check. A negative
     * saved age is raised to 0.
     */
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); boss=tag.m_128403_("ColonyBoss")?tag.m_128342_("ColonyBoss"):null; siteId=tag.m_128403_("AssemblySite")?tag.m_128342_("AssemblySite"):null; encounter=tag.m_128403_("AssemblyEncounter")?tag.m_128342_("AssemblyEncounter"):null; sequence=tag.m_128451_("ColonySequence"); age=Math.max(0,tag.m_128451_("FragmentAge"));}
}
