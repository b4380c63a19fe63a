/*
 * Draws the AimlessColony mob with one texture at 3.6 times scale, and adds a layer that draws the
 * model's shell unless the entity's m_20145_ check is true. While the colony is in a sweep
 * pattern, the visibility test also accepts a larger box around it, because the swinging body
 * reaches outside its normal bounds. When facingAttack is set, the body yaw comes from the dash
 * direction.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.tordetix.slimic.entity.AimlessColony;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public final class AimlessColonyRenderer extends MobRenderer<AimlessColony, AimlessColonyModel> {
    /**
     * The body pass, the shell layer, each fallback render type and m_5478_ all use this one
     * image.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "slimic", "textures/entity/aimless_colony.png");

    public AimlessColonyRenderer(EntityRendererProvider.Context context) {
        // 1.7F is the shadow radius passed to MobRenderer.
        super(context, new AimlessColonyModel(context.m_174023_(AimlessColonyModel.BODY)), 1.7F);
        // Translucent outer shell drawn over the features
        m_115326_(new RenderLayer<>(this) {
            @Override
            public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light,
                    AimlessColony entity, float swing, float amount, float partial,
                    float age, float yaw, float pitch) {
                if (!entity.m_20145_()) {
                    m_117386_().renderShell(pose, buffers.m_6299_(RenderType.m_110470_(TEXTURE)),
                            light, LivingEntityRenderer.m_115338_(entity, 0.0F));
                }
            }
        });
    }

    @Override
    public boolean m_5523_(AimlessColony entity, Frustum frustum,
            double cameraX, double cameraY, double cameraZ) {
        // The normal test is tried first, so the wider test below can only add visibility.
        if (super.m_5523_(entity, frustum, cameraX, cameraY, cameraZ)) {
            return true;
        }
        // Sweeps extend the model well beyond the bounding box
        boolean extended = entity.pattern() == AimlessColony.Pattern.SWEEP
                || entity.pattern() == AimlessColony.Pattern.SWEEPING
                || entity.pattern() == AimlessColony.Pattern.RECOVERY
                && entity.recoveryMotion() == AimlessColony.Pattern.SWEEPING;
        // The entity must still pass m_6000_ for the camera position before the box grown by 8.0,
        // 1.0, 8.0 is tested against the frustum.
        return extended && entity.m_6000_(cameraX, cameraY, cameraZ)
                && frustum.m_113029_(entity.m_20191_().m_82377_(8.0, 1.0, 8.0));
    }

    @Override
    protected void m_7523_(AimlessColony entity, PoseStack pose, float age, float yaw, float partial) {
        if (entity.facingAttack()) {
            Vec3 direction = entity.dashDirection();
            // atan2(-x, z) is converted to degrees: a direction of (0, 0, 1) gives 0 and (1, 0, 0)
            // gives -90.
            yaw = (float) (Math.atan2(-direction.f_82479_, direction.f_82481_) * 180.0 / Math.PI);
        }
        super.m_7523_(entity, pose, age, yaw, partial);
    }

    @Override
    protected void m_7546_(AimlessColony entity, PoseStack pose, float partial) {
        // Scales all three axes equally, so one model unit draws as 3.6.
        pose.m_85841_(3.6F, 3.6F, 3.6F);
    }

    @Override
    protected RenderType m_7225_(AimlessColony entity, boolean visible, boolean translucent, boolean glowing) {
        // The first true flag picks the type, checked in the order visible, translucent, glowing,
        // and null is returned when all three are false.
        return visible ? RenderType.m_110458_(TEXTURE)
                : translucent ? RenderType.m_110473_(TEXTURE)
                : glowing ? RenderType.m_110491_(TEXTURE) : null;
    }

    @Override
    public ResourceLocation m_5478_(AimlessColony entity) {
        return TEXTURE;
    }
}
