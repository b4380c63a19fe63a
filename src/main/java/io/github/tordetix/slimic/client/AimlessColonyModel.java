/*
 * Builds and animates an eight-lobe entity model whose parts are read back by name into parallel
 * arrays indexed like LOBES. bodyLayer gives every lobe a shell cube and an empty feature part on
 * the same pivot, then hangs eyes and cores under some feature parts. Each m_6973_ call resets
 * every shell, adds idle wobble and a pose chosen by the entity's current pattern and timers,
 * hands the finished shell to its feature part, then animates cores and eyes. m_7695_ draws only
 * feature parts, lit according to the exposed flag set during animation, while renderShell draws
 * the shells separately.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.tordetix.slimic.entity.AimlessColony;

import java.util.ArrayList;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class AimlessColonyModel extends EntityModel<AimlessColony> {
    public static final ModelLayerLocation BODY = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("slimic", "aimless_colony"),
            "body"
    );

    /**
     * Order matters: m_6973_ and sweepPose pick lobes by index (0 middle, 1 head, 2 crown, 3 left,
     * 4 right, 5 tail, 6 front_sprawl, 7 rear_sprawl), and i < 3 means the first three.
     */
    private static final String[] LOBES = {
            "middle", "head", "crown", "left", "right", "tail",
            "front_sprawl", "rear_sprawl"
    };
    /**
     * Parallel arrays share the LOBES index, so slot i of each belongs to the same lobe.
     */
    private final ModelPart[] shells = new ModelPart[LOBES.length];
    private final ModelPart[] features = new ModelPart[LOBES.length];
    private final ModelPart[] cores = new ModelPart[LOBES.length];
    /**
     * An eye slot is an empty array for lobes given no eyes in bodyLayer (middle, crown and both
     * sprawls), so the eye loop simply skips them.
     */
    private final ModelPart[][] eyes = new ModelPart[LOBES.length][];
    /**
     * Written by m_6973_ and read by m_7695_, so rendering uses the value from the latest
     * animation call.
     */
    private boolean exposed;

    public AimlessColonyModel(ModelPart root) {
        for (int i = 0; i < LOBES.length; i++) {
            // Both "shell" and "features" must hold a child under every LOBES name, which
            // bodyLayer provides.
            shells[i] = root.m_171324_("shell").m_171324_(LOBES[i]);
            ModelPart feature = features[i] = root.m_171324_("features").m_171324_(LOBES[i]);
            // Only lobes given a core in bodyLayer (head, crown, left, right, tail) get one; the
            // rest stay null and m_6973_ checks for that.
            cores[i] = feature.m_233562_("core") ? feature.m_171324_("core") : null;
            ArrayList<ModelPart> lobeEyes = new ArrayList<>();
            for (String name : new String[] {"eye_left", "eye_right", "eye_tail"}) {
                if (feature.m_233562_(name)) {
                    lobeEyes.add(feature.m_171324_(name));
                }
            }
            eyes[i] = lobeEyes.toArray(ModelPart[]::new);
        }
    }

    public static LayerDefinition bodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Shells and features are sibling roots, so the two sets of parts can be drawn by
        // different methods.
        var shell = mesh.m_171576_().m_171599_("shell", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        var features = mesh.m_171576_().m_171599_("features", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // Arguments are texture u and v, cube corner offset and size, then the pivot's x and z;
        // every pivot sits at y 24.
        lobe(shell, features, "middle", 0, 0, -6.0F, -10.0F, -6.0F, 12.0F, 10.0F, 12.0F, 0.0F, 0.0F);
        lobe(shell, features, "head", 0, 4, -5.0F, -12.0F, -5.0F, 10.0F, 12.0F, 8.0F, -1.0F, -6.0F);
        lobe(shell, features, "crown", 0, 12, -3.0F, -13.0F, -4.0F, 7.0F, 5.0F, 7.0F, 1.0F, -1.0F);
        lobe(shell, features, "left", 0, 16, -3.0F, -8.0F, -4.0F, 6.0F, 8.0F, 9.0F, -5.0F, 0.0F);
        lobe(shell, features, "right", 12, 6, -2.0F, -9.0F, -4.0F, 5.0F, 9.0F, 9.0F, 5.0F, 1.0F);
        lobe(shell, features, "tail", 0, 8, -4.0F, -7.0F, -3.0F, 8.0F, 7.0F, 8.0F, -1.0F, 6.0F);
        lobe(shell, features, "front_sprawl", 0, 20, -2.0F, -5.0F, -3.0F, 5.0F, 5.0F, 6.0F, 5.0F, -5.0F);
        lobe(shell, features, "rear_sprawl", 16, 20, -2.0F, -4.0F, -3.0F, 5.0F, 4.0F, 7.0F, -5.0F, 6.0F);
        // Eyes and cores attach to feature parts created by the lobe calls above, so these calls
        // must come after them.
        eye(features.m_171597_("head"), "eye_left", -3.2F, -9.5F, -5.45F, 0.0F, -0.1F);
        eye(features.m_171597_("head"), "eye_right", 2.8F, -6.5F, -5.45F, 0.0F, 0.16F);
        eye(features.m_171597_("left"), "eye_left", -3.45F, -5.5F, -1.0F, (float) Math.PI / 2.0F, -0.13F);
        eye(features.m_171597_("right"), "eye_right", 3.45F, -6.0F, 1.8F, (float) -Math.PI / 2.0F, 0.08F);
        eye(features.m_171597_("tail"), "eye_tail", -1.5F, -4.5F, 5.45F, (float) Math.PI, -0.12F);
        core(features.m_171597_("head"), -1.0F, -10.0F, -4.4F, 0.08F, 0.08F);
        core(features.m_171597_("crown"), 3.4F, -11.2F, 0.0F, -0.12F, -0.1F);
        core(features.m_171597_("left"), -2.1F, -4.8F, 3.2F, 0.13F, 0.07F);
        core(features.m_171597_("right"), 1.8F, -6.3F, 1.2F, -0.1F, -0.08F);
        core(features.m_171597_("tail"), 0.5F, -6.1F, 3.5F, 0.08F, -0.1F);
        // Texture size 64 by 64; eyes read from (49, 1) and cores from (48, 52).
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    private static void lobe(PartDefinition shell, PartDefinition features, String name, int u, int v,
            float x, float y, float z, float width, float height, float depth,
            float pivotX, float pivotZ) {
        // Shell and feature share this one pose, so eyes and cores placed under a feature start
        // from the shell's pivot.
        PartPose pose = PartPose.m_171419_(pivotX, 24.0F, pivotZ);
        shell.m_171599_(name,
                CubeListBuilder.m_171558_().m_171514_(u, v).m_171481_(x, y, z, width, height, depth),
                pose);
        features.m_171599_(name, CubeListBuilder.m_171558_(), pose);
    }

    private static void eye(PartDefinition lobe, String name, float x, float y, float z, float yaw, float roll) {
        lobe.m_171599_(name, CubeListBuilder.m_171558_().m_171514_(49, 1)
                .m_171481_(-1.5F, -1.5F, -0.5F, 3.0F, 3.0F, 1.0F), PartPose.m_171423_(x, y, z, 0.0F, yaw, roll));
    }

    private static void core(PartDefinition lobe, float x, float y, float z, float yaw, float roll) {
        lobe.m_171599_("core", CubeListBuilder.m_171558_().m_171514_(48, 52)
                .m_171481_(-1.5F, -1.5F, -1.5F, 3.0F, 3.0F, 3.0F), PartPose.m_171423_(x, y, z, 0.0F, yaw, roll));
    }

    @Override
    public void m_6973_(AimlessColony slime, float swing, float amount, float age, float yaw, float pitch) {
        exposed = slime.exposed();
        var pattern = slime.pattern();
        // Fractional part of the frame, clamped so age below f_19797_ gives 0.
        float partial = Mth.m_14036_(age - slime.f_19797_, 0.0F, 1.0F);
        // Warning grows from 0 to 1 as patternTicks falls: with warning 20, patternTicks 10 and
        // partial 0 it is 1 - 0.5 = 0.5; a zero warning skips the division and yields 0.
        float warning = pattern.warning == 0 ? 0.0F
                : 1.0F - Mth.m_14036_((slime.patternTicks() - partial) / pattern.warning, 0.0F, 1.0F);
        // Scaled and clamped speed: 0.1 gives 0.5, and 0.2 or more saturates at 1.
        float moving = Mth.m_14036_((float) slime.m_20184_().m_165924_() * 5.0F, 0.0F, 1.0F);
        // Squash feeds the base shell sizes below; for DASH at warning 0.5, ease gives 0.5 and
        // squash is 0.18.
        float squash = switch (pattern) {
            case DASH -> ease(warning) * 0.36F;
            case ERUPTION -> warning * 0.25F;
            case SPLIT -> 0.1F + Mth.m_14031_(age * 0.32F) * 0.06F;
            case PULL -> warning * 0.15F;
            case RALLY -> 0.06F + Mth.m_14031_(age * 0.18F) * 0.035F;
            default -> 0.0F;
        };
        for (int i = 0; i < shells.length; i++) {
            ModelPart shell = shells[i];
            ModelPart feature = features[i];
            // The += adjustments below build on the state m_233569_ leaves, so it must run first
            // each call or offsets would pile up across frames.
            shell.m_233569_();
            float wave = Mth.m_14031_(age * 0.075F - i * 0.72F);
            float drag = Mth.m_14031_(age * 0.11F - i * 0.8F);
            shell.f_233553_ = 1.0F + wave * 0.035F + squash * 0.5F;
            shell.f_233554_ = 1.0F - wave * 0.04F - squash;
            shell.f_233555_ = 1.0F + squash * 0.35F;
            shell.f_104200_ += Mth.m_14089_(age * 0.055F + i) * 0.12F;
            shell.f_104202_ += drag * (0.06F + moving * 0.3F);
            shell.f_104205_ += wave * (0.008F + moving * 0.016F);
            // Pattern is a single value, so at most one branch of this chain and one of the next
            // chain applies per call.
            if (pattern == AimlessColony.Pattern.DASHING) {
                // Launch saturates once warning reaches 0.25 (0.25 * 4 = 1).
                float launch = ease(Mth.m_14036_(warning * 4.0F, 0.0F, 1.0F));
                shell.f_233553_ *= Mth.m_14179_(launch, 1.16F, 1.02F);
                shell.f_233554_ *= Mth.m_14179_(launch, 0.64F, 0.76F);
                shell.f_233555_ *= Mth.m_14179_(launch, 0.9F, 1.42F);
                shell.f_104203_ += Mth.m_14179_(launch, -0.08F, i < 3 ? 0.18F : -0.08F);
                // At launch 0 the (1 - launch) term adds 1.35 to the first three lobes and 0.2 to
                // the rest, the same offset DASH adds at full warning.
                shell.f_104202_ += (1.0F - launch) * (i < 3 ? 1.35F : 0.2F)
                        + Mth.m_14031_(age * 0.75F - i * 0.8F) * launch * 0.42F;
            } else if (pattern == AimlessColony.Pattern.SLAM) {
                shell.f_233554_ += warning * (i < 3 ? 0.22F : -0.08F);
                shell.f_233553_ += warning * 0.04F;
            } else if (pattern == AimlessColony.Pattern.SWEEP) {
                float coil = ease(warning);
                sweepPose(shell, i, (float) slime.sweepAngle(0.0) * coil, 0.8F * coil);
                shell.f_233554_ *= 1.0F - coil * 0.23F;
            } else if (pattern == AimlessColony.Pattern.SWEEPING) {
                float progress = (float) slime.sweepProgress(partial);
                sweepPose(shell, i, (float) slime.sweepAngle(progress),
                        0.8F + 0.2F * Mth.m_14031_(progress * (float) Math.PI));
                shell.f_233554_ *= 0.77F + 0.23F * ease(progress);
            } else if (pattern == AimlessColony.Pattern.RECOVERY) {
                // Settle is 1 at warning 0, so a sweep recovery starts from sweepAngle(1.0) with
                // extension 0.8 and unwinds both toward 0 as warning reaches 1.
                float settle = 1.0F - ease(warning);
                if (slime.recoveryMotion() == AimlessColony.Pattern.SWEEPING) {
                    sweepPose(shell, i, (float) slime.sweepAngle(1.0) * settle, 0.8F * settle);
                    shell.f_233554_ += Mth.m_14031_(warning * (float) Math.PI) * 0.12F;
                } else {
                    // Brake spans its input over the first third of warning; rebound starts at
                    // warning 0.25, e.g. warning 0.625 gives (0.375) / 0.75 = 0.5.
                    float brake = Mth.m_14031_((float) Math.PI * Mth.m_14036_(warning * 3.0F, 0.0F, 1.0F));
                    float rebound = Mth.m_14031_((float) Math.PI
                            * Mth.m_14036_((warning - 0.25F) / 0.75F, 0.0F, 1.0F));
                    shell.f_233553_ *= 1.0F + brake * 0.16F;
                    shell.f_233555_ *= 1.0F + 0.42F * settle - brake * 0.25F;
                    shell.f_233554_ *= 1.0F - 0.24F * settle - brake * 0.15F + rebound * 0.15F;
                    shell.f_104203_ += (i < 3 ? 0.18F : -0.08F) * settle - rebound * 0.08F;
                    shell.f_104202_ += Mth.m_14031_(warning * (float) Math.PI * 2.0F - i * 0.35F)
                            * settle * 0.42F;
                }
            } else if (pattern == AimlessColony.Pattern.RING) {
                shell.f_233553_ += warning * 0.1F;
                shell.f_233555_ += warning * 0.1F;
            } else if (pattern == AimlessColony.Pattern.CROSS) {
                shell.f_233554_ += warning * 0.1F;
                shell.f_104200_ += Mth.m_14031_(age * 0.24F + i) * warning * 0.1F;
            }
            if (pattern == AimlessColony.Pattern.DASH) {
                // Assigns rather than scales, replacing the f_233555_ set earlier in the loop.
                shell.f_233555_ = 1.0F - ease(warning) * 0.1F;
                shell.f_104202_ += ease(warning) * (i < 3 ? 1.35F : 0.2F);
                shell.f_104203_ -= ease(warning) * 0.08F;
            } else if (pattern == AimlessColony.Pattern.PULL) {
                shell.f_104200_ *= 1.0F - warning * 0.12F;
                shell.f_104202_ *= 1.0F - warning * 0.12F;
                shell.f_104204_ += Mth.m_14031_(age * 0.22F - i) * warning * 0.06F;
            } else if (pattern == AimlessColony.Pattern.SPLIT) {
                shell.f_104200_ *= 1.0F + warning * 0.14F;
                shell.f_104202_ *= 1.0F + warning * 0.14F;
            } else if (pattern == AimlessColony.Pattern.RALLY) {
                shell.f_233554_ += (1.0F + Mth.m_14031_(age * 0.2F - i * 0.8F)) * 0.035F;
            } else if (pattern == AimlessColony.Pattern.ERUPTION) {
                shell.f_104203_ += Mth.m_14031_(age * 0.45F + i) * warning * 0.045F;
            }
            if (i == 1) {
                // Head only; clamped to ±0.1, so yaw 30 gives 0.06 and yaw 50 or more is capped.
                shell.f_104204_ += Mth.m_14036_(yaw * 0.002F, -0.1F, 0.1F);
            }
            // Must stay after every shell change for this lobe so the feature part is given the
            // finished shell.
            feature.m_104315_(shell);
            if (cores[i] != null) {
                ModelPart core = cores[i];
                core.m_233569_();
                float pulse = (exposed ? 0.08F : 0.025F) * (1.0F + Mth.m_14031_(age * 0.22F + i));
                // All three fields get the same value; the exposed base of 0.08 makes the pulse
                // stronger than the 0.025 otherwise.
                core.f_233555_ = core.f_233554_ = core.f_233553_ = 1.0F + pulse;
                core.f_104204_ += Mth.m_14031_(age * 0.065F + i) * 0.1F;
            }
            // Brief blink every 113 ticks, offset per lobe
            for (ModelPart eye : eyes[i]) {
                eye.m_233569_();
                // floorMod keeps the result non-negative; lobe 3 is offset by 51, so it blinks
                // while (f_19797_ + 51) mod 113 is 0, 1 or 2.
                eye.f_233554_ = Math.floorMod(slime.f_19797_ + i * 17, 113) < 3 ? 0.18F
                        : pattern == AimlessColony.Pattern.DASHING ? 0.65F : 1.0F;
            }
        }
    }

    // Smoothstep easing
    private static float ease(float progress) {
        // Maps 0 to 0, 0.5 to 0.5 and 1 to 1; 0.25 gives 0.0625 * 2.5 = 0.15625.
        return progress * progress * (3.0F - 2.0F * progress);
    }

    private static void sweepPose(ModelPart part, int lobe, float angle, float extension) {
        // The front sprawl is pulled toward x 0 and z -17 by extension before the turn, so the
        // rotation below also moves that target.
        if (lobe == 6) {
            part.f_104200_ = Mth.m_14179_(extension, part.f_104200_, 0.0F);
            part.f_104202_ = Mth.m_14179_(extension, part.f_104202_, -17.0F);
            part.f_233553_ += extension * 0.35F;
            part.f_233555_ += extension * 4.0F;
        }
        // Middle turns least (0.3), head and front sprawl fully (1.0), the other lobes by 0.7;
        // angle 1 on lobe 3 gives turn -0.7.
        float weight = lobe == 0 ? 0.3F : lobe == 1 || lobe == 6 ? 1.0F : 0.7F;
        float turn = -angle * weight;
        // Both old coordinates are read before either is written, so the new z still uses the
        // original x.
        float x = part.f_104200_;
        float z = part.f_104202_;
        part.f_104200_ = x * Mth.m_14089_(turn) + z * Mth.m_14031_(turn);
        part.f_104202_ = z * Mth.m_14089_(turn) - x * Mth.m_14031_(turn);
        part.f_104204_ += turn;
        part.f_104205_ += turn * (lobe == 6 ? 0.025F : 0.12F);
        if (lobe == 1 || lobe == 3 || lobe == 4) {
            part.f_233553_ += extension * 0.14F;
            part.f_233555_ += extension * 0.18F;
        }
        if (lobe == 5 || lobe == 7) {
            part.f_104200_ -= Mth.m_14031_(angle) * extension * 1.2F;
            part.f_104202_ += extension * 0.6F;
        }
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer sink, int light, int overlay, float r, float g, float b, float alpha) {
        // Features render full-bright while exposed
        for (ModelPart feature : features) {
            // Color and alpha from the caller pass through unchanged; shells are not drawn here.
            feature.m_104306_(pose, sink, exposed ? 15728880 : light, overlay, r, g, b, alpha);
        }
    }

    public void renderShell(PoseStack pose, VertexConsumer sink, int light, int overlay) {
        for (ModelPart shell : shells) {
            // Ignores caller color and always uses white with alpha 0.85, regardless of the
            // exposed flag.
            shell.m_104306_(pose, sink, light, overlay, 1.0F, 1.0F, 1.0F, 0.85F);
        }
    }
}
