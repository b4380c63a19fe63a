/*
 * Declares every entity type of the slimic mod through one Forge DeferredRegister, gives each one
 * an attribute set on the mod event bus, and offers filtered views of the registered types. Each
 * RegistryObject constant holds a builder lambda that runs only when the register fires, so these
 * constants resolve through get() only after entity registration. Two private helpers register
 * several ids that share one entity class and one set of builder arguments. registerAttributes
 * pairs each type with an attribute set, and companionTypes and individualCompanionTypes read the
 * register's entries to pick out the non-monster types.
 */
package io.github.tordetix.slimic.registry;

import io.github.tordetix.slimic.entity.AbundanceSlime;
import io.github.tordetix.slimic.entity.AimlessColony;
import io.github.tordetix.slimic.entity.AncientMiningSlime;
import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.entity.AncientTunnelSlime;
import io.github.tordetix.slimic.entity.AttentionSlime;
import io.github.tordetix.slimic.entity.BoundCombatSlime;
import io.github.tordetix.slimic.entity.BoundTransportSlime;
import io.github.tordetix.slimic.entity.CleaningSlime;
import io.github.tordetix.slimic.entity.ColonyFragment;
import io.github.tordetix.slimic.entity.CombatSlime;
import io.github.tordetix.slimic.entity.CommandSlime;
import io.github.tordetix.slimic.entity.DragonSlime;
import io.github.tordetix.slimic.entity.EnderSlime;
import io.github.tordetix.slimic.entity.FarmingSlime;
import io.github.tordetix.slimic.entity.FishingSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.GlowSlime;
import io.github.tordetix.slimic.entity.GuardianAngelSlime;
import io.github.tordetix.slimic.entity.HealingSlime;
import io.github.tordetix.slimic.entity.LoggingSlime;
import io.github.tordetix.slimic.entity.MeowSlime;
import io.github.tordetix.slimic.entity.MiningSlime;
import io.github.tordetix.slimic.entity.NextGenerationMiningSlime;
import io.github.tordetix.slimic.entity.NextGenerationTunnelSlime;
import io.github.tordetix.slimic.entity.RoyalGuardSlime;
import io.github.tordetix.slimic.entity.SaddleSlime;
import io.github.tordetix.slimic.entity.SignalingSlime;
import io.github.tordetix.slimic.entity.SoggySlime;
import io.github.tordetix.slimic.entity.TransportColonyBody;
import io.github.tordetix.slimic.entity.TransportSlime;
import io.github.tordetix.slimic.entity.TunnelSlime;
import io.github.tordetix.slimic.entity.WarehouseSlime;

import java.util.Collection;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "slimic", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntities {
    /**
     * Must stay the first static field. Static initializers run in textual order, and every
     * constant below calls ENTITY_TYPES.register while the class initializes, so moving this field
     * lower would leave it null at those calls. The register only fills the game registry once it
     * has been given the mod event bus.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "slimic");

    /**
     * The string given to register becomes the id slimic:bound_transport_slime, and the same text
     * is repeated in the m_20712_ argument, so change both together. companionTypes keeps this
     * type, but individualCompanionTypes removes it by id.
     */
    public static final RegistryObject<EntityType<BoundTransportSlime>> BOUND_TRANSPORT_SLIME =
            ENTITY_TYPES.register("bound_transport_slime", () -> EntityType.Builder.m_20704_(BoundTransportSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:bound_transport_slime"));

    /**
     * The only type here in MobCategory.MISC and the only one with the extra m_20716_() call.
     * companionTypes excludes only MONSTER, so MISC would pass that test, which is why
     * companionTypes drops this id explicitly. registerAttributes builds its attributes from
     * Mob.m_21552_() rather than from FriendlySlime.
     */
    public static final RegistryObject<EntityType<TransportColonyBody>> TRANSPORT_COLONY_BODY =
            ENTITY_TYPES.register("transport_colony_body", () -> EntityType.Builder.m_20704_(TransportColonyBody::new, MobCategory.MISC)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20716_()
                    .m_20712_("slimic:transport_colony_body"));

    /**
     * Set up like BOUND_TRANSPORT_SLIME except that the first m_20699_ argument is 1.55F instead
     * of 1.04F. individualCompanionTypes also removes this id.
     */
    public static final RegistryObject<EntityType<BoundCombatSlime>> BOUND_COMBAT_SLIME =
            ENTITY_TYPES.register("bound_combat_slime", () -> EntityType.Builder.m_20704_(BoundCombatSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.55F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:bound_combat_slime"));

    /**
     * Registered as MONSTER, so companionTypes never lists it. Its builder arguments 3.6F, 3.0F
     * and 12 are the largest in this class, against 1.04F, 1.04F and 10 for most types.
     */
    public static final RegistryObject<EntityType<AimlessColony>> AIMLESS_COLONY =
            ENTITY_TYPES.register("aimless_colony", () -> EntityType.Builder.m_20704_(AimlessColony::new, MobCategory.MONSTER)
                    .m_20699_(3.6F, 3.0F)
                    .m_20702_(12)
                    .m_20712_("slimic:aimless_colony"));

    /**
     * The three fragment ids share the ColonyFragment class, its category and its builder
     * arguments, and differ only by name, so code that must tell them apart has to compare the
     * EntityType rather than the class. All three are MONSTER and stay out of companionTypes.
     */
    public static final RegistryObject<EntityType<ColonyFragment>> ATTACK_COLONY_FRAGMENT = colonyFragment("attack_colony_fragment");
    public static final RegistryObject<EntityType<ColonyFragment>> COHESION_COLONY_FRAGMENT = colonyFragment("cohesion_colony_fragment");
    public static final RegistryObject<EntityType<ColonyFragment>> RETURNING_COLONY_FRAGMENT = colonyFragment("returning_colony_fragment");

    /**
     * Runs from the static initializers above. Java lets a static method run before its textual
     * position, and it needs only ENTITY_TYPES, which is already set by then. The m_20712_
     * argument is slimic: plus the name, so "attack_colony_fragment" becomes
     * "slimic:attack_colony_fragment".
     */
    private static RegistryObject<EntityType<ColonyFragment>> colonyFragment(String name) {
        return ENTITY_TYPES.register(name, () -> EntityType.Builder.m_20704_(ColonyFragment::new, MobCategory.MONSTER)
                .m_20699_(0.8F, 0.8F)
                .m_20702_(10)
                .m_20712_("slimic:" + name));
    }

    /**
     * The two next-generation types pass 0.78F, 0.78F to m_20699_, smaller than the common 1.04F
     * pair. Both are CREATURE and take FriendlySlime attributes.
     */
    public static final RegistryObject<EntityType<NextGenerationMiningSlime>> NEXT_GENERATION_MINING_SLIME =
            ENTITY_TYPES.register("next_generation_mining_slime", () -> EntityType.Builder.m_20704_(NextGenerationMiningSlime::new, MobCategory.CREATURE)
                    .m_20699_(0.78F, 0.78F)
                    .m_20702_(10)
                    .m_20712_("slimic:next_generation_mining_slime"));

    public static final RegistryObject<EntityType<NextGenerationTunnelSlime>> NEXT_GENERATION_TUNNEL_SLIME =
            ENTITY_TYPES.register("next_generation_tunnel_slime", () -> EntityType.Builder.m_20704_(NextGenerationTunnelSlime::new, MobCategory.CREATURE)
                    .m_20699_(0.78F, 0.78F)
                    .m_20702_(10)
                    .m_20712_("slimic:next_generation_tunnel_slime"));

    /**
     * CREATURE despite the guard name, so unlike ANCIENT_GUARD_SLIME it counts as a companion
     * type.
     */
    public static final RegistryObject<EntityType<RoyalGuardSlime>> ROYAL_GUARD_SLIME =
            ENTITY_TYPES.register("royal_guard_slime", () -> EntityType.Builder.m_20704_(RoyalGuardSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:royal_guard_slime"));

    /**
     * Each of these ids is registered through ancient() as an AncientSlime MONSTER with the same
     * builder arguments. What sets them apart is the AncientSlime.Role passed to createAttributes
     * in registerAttributes. Field names and ids do not always match: ANCIENT_COMMAND_SLIME is
     * ancient_commander_slime and FORGOTTEN_MINING_SLIME is forgotten_miner_slime, and only the id
     * string reaches the registry.
     */
    public static final RegistryObject<EntityType<AncientSlime>> ANCIENT_GUARD_SLIME = ancient("ancient_guard_slime");
    public static final RegistryObject<EntityType<AncientSlime>> FORGOTTEN_TRANSPORT_SLIME = ancient("forgotten_transport_slime");
    public static final RegistryObject<EntityType<AncientSlime>> ANCIENT_COMMAND_SLIME = ancient("ancient_commander_slime");
    public static final RegistryObject<EntityType<AncientSlime>> FORGOTTEN_MINING_SLIME = ancient("forgotten_miner_slime");
    public static final RegistryObject<EntityType<AncientSlime>> FORGOTTEN_TUNNEL_SLIME = ancient("forgotten_tunnel_slime");

    /**
     * Goes through the same helper, so it is a MONSTER and companionTypes leaves it out like the
     * other AncientSlime ids.
     */
    public static final RegistryObject<EntityType<AncientSlime>> MINE_GUARDIAN_SLIME =
            ancient("mine_guardian_slime");

    /**
     * Despite its name, this is a separate class registered as CREATURE. companionTypes therefore
     * includes it, while the AncientSlime ids built by ancient() are excluded.
     */
    public static final RegistryObject<EntityType<AncientMiningSlime>> ANCIENT_MINING_SLIME =
            ENTITY_TYPES.register("ancient_mining_slime", () -> EntityType.Builder.m_20704_(AncientMiningSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:ancient_mining_slime"));

    public static final RegistryObject<EntityType<AncientTunnelSlime>> ANCIENT_TUNNEL_SLIME =
            ENTITY_TYPES.register("ancient_tunnel_slime", () -> EntityType.Builder.m_20704_(AncientTunnelSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:ancient_tunnel_slime"));

    /**
     * Same pattern as colonyFragment: one class, MobCategory.MONSTER, and 1.04F, 1.04F and 10 for
     * every name, with slimic: plus the name as the m_20712_ argument. Only the Role chosen in
     * registerAttributes differs between the resulting types.
     */
    private static RegistryObject<EntityType<AncientSlime>> ancient(String name) {
        return ENTITY_TYPES.register(name, () -> EntityType.Builder.m_20704_(AncientSlime::new, MobCategory.MONSTER)
                .m_20699_(1.04F, 1.04F)
                .m_20702_(10)
                .m_20712_("slimic:" + name));
    }

    /**
     * FriendlySlime.createAttributes is the attribute builder that registerAttributes uses for
     * every CREATURE type in this class, including this one.
     */
    public static final RegistryObject<EntityType<FriendlySlime>> FRIENDLY_SLIME =
            ENTITY_TYPES.register("friendly_slime", () -> EntityType.Builder.m_20704_(FriendlySlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:friendly_slime"));

    public static final RegistryObject<EntityType<MiningSlime>> MINING_SLIME =
            ENTITY_TYPES.register("mining_slime", () -> EntityType.Builder.m_20704_(MiningSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:mining_slime"));

    public static final RegistryObject<EntityType<TransportSlime>> TRANSPORT_SLIME =
            ENTITY_TYPES.register("transport_slime", () -> EntityType.Builder.m_20704_(TransportSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:transport_slime"));

    public static final RegistryObject<EntityType<CombatSlime>> COMBAT_SLIME =
            ENTITY_TYPES.register("combat_slime", () -> EntityType.Builder.m_20704_(CombatSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:combat_slime"));


    public static final RegistryObject<EntityType<CleaningSlime>> CLEANING_SLIME =
            ENTITY_TYPES.register("cleaning_slime", () -> EntityType.Builder.m_20704_(CleaningSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:cleaning_slime"));

    public static final RegistryObject<EntityType<SaddleSlime>> SADDLE_SLIME =
            ENTITY_TYPES.register("saddle_slime", () -> EntityType.Builder.m_20704_(SaddleSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:saddle_slime"));

    /**
     * The registry id is farmer_slime, not farming_slime. Saved entities and commands refer to the
     * id, not to the field name.
     */
    public static final RegistryObject<EntityType<FarmingSlime>> FARMING_SLIME =
            ENTITY_TYPES.register("farmer_slime", () -> EntityType.Builder.m_20704_(FarmingSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:farmer_slime"));

    /**
     * Registered under lumberjack_slime, although the field and the class say Logging.
     */
    public static final RegistryObject<EntityType<LoggingSlime>> LOGGING_SLIME =
            ENTITY_TYPES.register("lumberjack_slime", () -> EntityType.Builder.m_20704_(LoggingSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:lumberjack_slime"));

    /**
     * One of two types, with DRAGON_SLIME, whose FriendlySlime attribute builder gets an extra
     * m_22268_ call in registerAttributes.
     */
    public static final RegistryObject<EntityType<GuardianAngelSlime>> GUARDIAN_ANGEL_SLIME =
    ENTITY_TYPES.register("guardian_angel_slime", () -> EntityType.Builder.m_20704_(GuardianAngelSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:guardian_angel_slime"));

    public static final RegistryObject<EntityType<HealingSlime>> HEALING_SLIME =
            ENTITY_TYPES.register("healing_slime", () -> EntityType.Builder.m_20704_(HealingSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:healing_slime"));

    public static final RegistryObject<EntityType<WarehouseSlime>> WAREHOUSE_SLIME =
            ENTITY_TYPES.register("warehouse_slime", () -> EntityType.Builder.m_20704_(WarehouseSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:warehouse_slime"));

    public static final RegistryObject<EntityType<FishingSlime>> FISHING_SLIME =
            ENTITY_TYPES.register("fishing_slime", () -> EntityType.Builder.m_20704_(FishingSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:fishing_slime"));

    public static final RegistryObject<EntityType<AbundanceSlime>> ABUNDANCE_SLIME =
            ENTITY_TYPES.register("abundance_slime", () -> EntityType.Builder.m_20704_(AbundanceSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:abundance_slime"));

    public static final RegistryObject<EntityType<TunnelSlime>> TUNNEL_SLIME =
            ENTITY_TYPES.register("tunnel_slime", () -> EntityType.Builder.m_20704_(TunnelSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:tunnel_slime"));

    public static final RegistryObject<EntityType<DragonSlime>> DRAGON_SLIME =
            ENTITY_TYPES.register("dragon_slime", () -> EntityType.Builder.m_20704_(DragonSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:dragon_slime"));

    public static final RegistryObject<EntityType<MeowSlime>> MEOW_SLIME =
            ENTITY_TYPES.register("meow_slime", () -> EntityType.Builder.m_20704_(MeowSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:meow_slime"));

    public static final RegistryObject<EntityType<GlowSlime>> GLOW_SLIME =
            ENTITY_TYPES.register("glow_slime", () -> EntityType.Builder.m_20704_(GlowSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:glow_slime"));

    /**
     * The id is commander_slime. This CREATURE type is separate from ANCIENT_COMMAND_SLIME, an
     * AncientSlime MONSTER with the similar id ancient_commander_slime.
     */
    public static final RegistryObject<EntityType<CommandSlime>> COMMAND_SLIME =
            ENTITY_TYPES.register("commander_slime", () -> EntityType.Builder.m_20704_(CommandSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:commander_slime"));

    public static final RegistryObject<EntityType<EnderSlime>> ENDER_SLIME =
            ENTITY_TYPES.register("ender_slime", () -> EntityType.Builder.m_20704_(EnderSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:ender_slime"));

    public static final RegistryObject<EntityType<AttentionSlime>> ATTENTION_SLIME =
            ENTITY_TYPES.register("attention_slime", () -> EntityType.Builder.m_20704_(AttentionSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:attention_slime"));

    /**
     * Private, so the class stays a holder of static registrations and the event bus only ever
     * calls its static method.
     */
    private ModEntities() {
    }

    /**
     * Builds a new unmodifiable list on each call by resolving every entry with get(), so it can
     * only be used after entity registration has run. An entry is kept when the value from
     * m_20674_ is not MobCategory.MONSTER and its id differs from TRANSPORT_COLONY_BODY's. For
     * example, FRIENDLY_SLIME (CREATURE) is kept, AIMLESS_COLONY (MONSTER) is dropped, and
     * TRANSPORT_COLONY_BODY (MISC) passes the first test but fails the id test.
     */
    public static Collection<RegistryObject<EntityType<?>>> companionTypes() {
        return ENTITY_TYPES.getEntries().stream()
                .filter(entry -> entry.get().m_20674_() != MobCategory.MONSTER
                        && !entry.getId().equals(TRANSPORT_COLONY_BODY.getId()))
                .toList();
    }

    /**
     * Starts from companionTypes and removes BOUND_TRANSPORT_SLIME and BOUND_COMBAT_SLIME by
     * comparing ids, so it carries the same need for finished registration. Every other CREATURE
     * type, ANCIENT_MINING_SLIME included, remains.
     */
    public static Collection<RegistryObject<EntityType<?>>> individualCompanionTypes() {
        return companionTypes().stream()
                .filter(type -> !type.getId().equals(BOUND_TRANSPORT_SLIME.getId())
                        && !type.getId().equals(BOUND_COMBAT_SLIME.getId()))
                .toList();
    }

    /**
     * Declared below the two methods, which does no harm: the register's entries are read only
     * when those methods are called, and by then class initialization has registered this type
     * too.
     */
    public static final RegistryObject<EntityType<SoggySlime>> SOGGY_SLIME =
            ENTITY_TYPES.register("soggy_slime", () -> EntityType.Builder.m_20704_(SoggySlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:soggy_slime"));

    /**
     * The id is herald_slime, not signaling_slime, which is the name of the field and the class.
     */
    public static final RegistryObject<EntityType<SignalingSlime>> SIGNALING_SLIME =
            ENTITY_TYPES.register("herald_slime", () -> EntityType.Builder.m_20704_(SignalingSlime::new, MobCategory.CREATURE)
                    .m_20699_(1.04F, 1.04F)
                    .m_20702_(10)
                    .m_20712_("slimic:herald_slime"));

    /**
     * get() resolves here because Forge fires this event after entity types are registered. Every
     * type registered in this class has exactly one put below, so a new registration needs a
     * matching line.
     */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // The bound types take the same plain FriendlySlime attribute builder as the unbound
        // companions.
        event.put(BOUND_TRANSPORT_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        // Uses the Mob base builder instead of a slime class and passes three pairs to m_22268_:
        // f_22276_ with 16.0, f_22279_ with 0.3 and f_22277_ with 32.0.
        event.put(TRANSPORT_COLONY_BODY.get(), Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 16.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22265_());
        event.put(BOUND_COMBAT_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        // The colony and its fragments use their own createAttributes builders rather than
        // FriendlySlime's.
        event.put(AIMLESS_COLONY.get(), AimlessColony.createAttributes().m_22265_());
        // The three fragment types share one class, so one loop gives each the same ColonyFragment
        // attributes. A new fragment id has to be added to this list as well as registered.
        for (var type : List.of(ATTACK_COLONY_FRAGMENT, COHESION_COLONY_FRAGMENT, RETURNING_COLONY_FRAGMENT)) {
            event.put(type.get(), ColonyFragment.createAttributes().m_22265_());
        }
        event.put(NEXT_GENERATION_MINING_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(NEXT_GENERATION_TUNNEL_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(ANCIENT_MINING_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(ANCIENT_TUNNEL_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(ROYAL_GUARD_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        // The single AncientSlime class gets different attributes per id through the Role
        // argument. For example, MINE_GUARDIAN_SLIME passes Role.MINE_GUARD and
        // FORGOTTEN_MINING_SLIME passes Role.MINING.
        event.put(ANCIENT_GUARD_SLIME.get(), AncientSlime.createAttributes(AncientSlime.Role.GUARD).m_22265_());
        event.put(FORGOTTEN_TRANSPORT_SLIME.get(), AncientSlime.createAttributes(AncientSlime.Role.TRANSPORT).m_22265_());
        event.put(ANCIENT_COMMAND_SLIME.get(), AncientSlime.createAttributes(AncientSlime.Role.COMMAND).m_22265_());
        event.put(FORGOTTEN_MINING_SLIME.get(), AncientSlime.createAttributes(AncientSlime.Role.MINING).m_22265_());
        event.put(FORGOTTEN_TUNNEL_SLIME.get(), AncientSlime.createAttributes(AncientSlime.Role.TUNNEL).m_22265_());
        event.put(MINE_GUARDIAN_SLIME.get(), AncientSlime.createAttributes(AncientSlime.Role.MINE_GUARD).m_22265_());
        event.put(GLOW_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(COMMAND_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(ENDER_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(ATTENTION_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(FISHING_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(ABUNDANCE_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(TUNNEL_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        // Starts from the FriendlySlime builder and then passes f_22280_ with 0.3 to m_22268_, a
        // call no plain companion gets. GUARDIAN_ANGEL_SLIME below does the same.
        event.put(DRAGON_SLIME.get(), FriendlySlime.createAttributes()
                .m_22268_(Attributes.f_22280_, 0.3D)
                .m_22265_());
        event.put(MEOW_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(WAREHOUSE_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(HEALING_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(SOGGY_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(GUARDIAN_ANGEL_SLIME.get(), FriendlySlime.createAttributes()
                .m_22268_(Attributes.f_22280_, 0.3D)
                .m_22265_());
        event.put(LOGGING_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(FARMING_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(SADDLE_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(FRIENDLY_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(MINING_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(TRANSPORT_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(COMBAT_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        event.put(CLEANING_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
        // SIGNALING_SLIME is registered under herald_slime but is looked up here through its
        // field, so the mismatch between id and field name does not matter for attributes.
        event.put(SIGNALING_SLIME.get(), FriendlySlime.createAttributes().m_22265_());
    }
}
