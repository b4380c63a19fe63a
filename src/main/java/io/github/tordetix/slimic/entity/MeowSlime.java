/*
 * Defines a slime with two synced flags, ACTIVE and ROAMING, plus a roaming goal of its own and an
 * avoidance goal that it adds to creepers. Roaming and waiting are kept opposite: setRoaming pairs
 * the flag with the inverse waiting state, while setWaiting always clears the flag first. While
 * roaming, a goal picks a random nearby spot every 40 ticks and paths to it, and isWorking reports
 * roaming. A static event handler gives each creeper that joins a level whose f_46443_ is false a
 * goal to keep away from active MeowSlimes. Both flags are written to and restored from the save
 * tag.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.registry.ModItems;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slimic")
public final class MeowSlime extends FriendlySlime {
    /**
     * Both accessors use the boolean serializer; m_8097_ gives ACTIVE the starting value true and
     * ROAMING false.
     */
    private static final EntityDataAccessor<Boolean> ACTIVE =
        SynchedEntityData.m_135353_(MeowSlime.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> ROAMING =
        SynchedEntityData.m_135353_(MeowSlime.class, EntityDataSerializers.f_135035_);

    public MeowSlime(EntityType<? extends MeowSlime> type, Level level) {
        super(type, level);
        // Goes through the override below, so a new slime starts waiting with ROAMING cleared.
        setWaiting(true);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(ACTIVE, true);
        f_19804_.m_135372_(ROAMING, false);
    }

    public boolean isActive() {
        return f_19804_.m_135370_(ACTIVE);
    }

    public void setActive(boolean active) {
        f_19804_.m_135381_(ACTIVE, active);
    }

    public boolean isRoaming() {
        // The raw flag alone is not enough: a side check must also pass, m_21825_ when the level's
        // f_46443_ is set and m_21827_ otherwise.
        return f_19804_.m_135370_(ROAMING) && (m_9236_().f_46443_ ? !m_21825_() : !m_21827_());
    }

    public void setRoaming(boolean roaming) {
        f_19804_.m_135381_(ROAMING, roaming);
        // Calls the superclass directly, because the override would clear ROAMING again; roaming
        // true means waiting false, and roaming false means waiting true.
        super.setWaiting(!roaming);
    }

    @Override
    public void setWaiting(boolean waiting) {
        // Any explicit change to waiting ends roaming, whether waiting is turned on or off.
        f_19804_.m_135381_(ROAMING, false);
        super.setWaiting(waiting);
    }

    @Override
    public boolean isWorking() {
        return isRoaming();
    }

    @Override
    protected WorkStatus describeWork() {
        return WorkStatus.of(WorkStatus.Order.ROAM, WorkStatus.State.ACTIVE);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Priority 1 roaming goal: it can start only while isRoaming holds, it ticks every tick
        // because m_183429_ returns true, and stopping it halts the current navigation.
        this.f_21345_.m_25352_(1, new Goal() {
            {
                m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
            }

            @Override
            public boolean m_8036_() {
                return isRoaming();
            }

            @Override
            public boolean m_183429_() {
                return true;
            }

            @Override
            public void m_8041_() {
                m_21573_().m_26573_();
            }

            @Override
            public void m_8037_() {
                // Retargets at most once per 40 ticks, and only when m_26571_ on the navigator is
                // true, so a path already in progress is not replaced.
                if (f_19797_ % 40 != 0 || !m_21573_().m_26571_()) {
                    return;
                }
                // Up to 16 random candidates around the current block; subtracting 6 from a
                // 13-value draw and 2 from a 5-value draw centres the box on the slime. If none is
                // accepted, nothing is queued until the next 40-tick window.
                for (int attempt = 0; attempt < 16; attempt++) {
                    BlockPos candidate = m_20183_().m_7918_(
                        f_19796_.m_188503_(13) - 6,
                        f_19796_.m_188503_(5) - 2,
                        f_19796_.m_188503_(13) - 6
                    );
                    // Skips a candidate when m_46805_ fails for the cell itself or for the cell
                    // offset by (1,1,1).
                    if (!m_9236_().m_46805_(candidate) || !m_9236_().m_46805_(candidate.m_7918_(1, 1, 1))) {
                        continue;
                    }
                    // The block underneath must pass m_60783_ for its upper face, and the fluid
                    // state at the candidate must pass m_76178_.
                    if (!m_9236_().m_8055_(candidate.m_7495_())
                            .m_60783_(m_9236_(), candidate.m_7495_(), Direction.UP)
                        || !m_9236_().m_6425_(candidate).m_76178_()) {
                        continue;
                    }
                    // Paths with accuracy 0; the first candidate whose path exists and passes
                    // m_77403_ is followed at speed 1.0, and the loop ends there.
                    Path path = m_21573_().m_7864_(candidate, 0);
                    if (path != null && path.m_77403_()) {
                        m_21573_().m_26536_(path, 1.0);
                        return;
                    }
                }
            }
        });
    }

    @SubscribeEvent
    public static void avoidCreepers(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof Creeper creeper)) {
            return;
        }
        // Priority 3 avoidance goal: the creeper keeps away from MeowSlimes that are active and
        // pass m_21824_, within 6 blocks, using walk and sprint modifiers of 1.0 and 1.2.
        creeper.f_21345_.m_25352_(3, new AvoidEntityGoal<>(
            creeper,
            MeowSlime.class,
            slime -> slime instanceof MeowSlime cat && cat.isActive() && cat.m_21824_(),
            6.0F,
            1.0,
            1.2,
            slime -> true
        ) {
            @Override
            public boolean m_8045_() {
                // The start predicate checks ACTIVE only once, so this continue check tests it
                // again on the stored target; turning a slime inactive ends the avoidance at the
                // next check. The cast holds because the goal only targets MeowSlime.class.
                return f_25016_ != null && ((MeowSlime) f_25016_).isActive() && super.m_8045_();
            }
        });
    }

    @Override
    public ItemStack m_142340_() {
        return new ItemStack(ModItems.MEOW_SLIME.get());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("MeowActive", isActive());
        // Saves the combined isRoaming result, not the raw ROAMING flag.
        tag.m_128379_("MeowRoaming", isRoaming());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing MeowActive key loads as active; an empty tag gives setActive(true).
        setActive(!tag.m_128441_("MeowActive") || tag.m_128471_("MeowActive"));
        // Written directly instead of through setRoaming, so the waiting state that the superclass
        // just loaded is left alone; the flag is dropped when m_21827_ is true.
        f_19804_.m_135381_(ROAMING, tag.m_128471_("MeowRoaming") && !m_21827_());
        // With no MeowActive key the slime is put back into waiting, which also clears the ROAMING
        // value restored just above.
        if (!tag.m_128441_("MeowActive")) {
            setWaiting(true);
        }
    }
}
