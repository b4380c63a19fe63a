/*
 * Renders a TransportColonyBody by posing one reusable TransportSlime and handing it to a
 * FriendlySlimeRenderer. Culling in m_5523_ and drawing in m_7392_ both require a non-null colony
 * that passes m_6084_, shares the body's level and links back to this very body. On each draw the
 * visual's fields are overwritten from the body and its colony: positions, previous positions,
 * rotations, squish, timers and the dye and ancient flags from colonyAppearance. Because of this,
 * the shared instance keeps no per-body state.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.tordetix.slimic.entity.BoundTransportSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.TransportColonyBody;
import io.github.tordetix.slimic.entity.TransportSlime;
import io.github.tordetix.slimic.registry.ModEntities;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public final class TransportColonyBodyRenderer extends EntityRenderer<TransportColonyBody> {
    /**
     * The anonymous subclass's m_6512_ override returns false for every slime passed to it.
     */
    private final FriendlySlimeRenderer renderer;
    /**
     * Shared by every body this renderer draws; it is recreated only when it is missing or belongs
     * to a different level than the body.
     */
    private TransportSlime visual;

    public TransportColonyBodyRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.renderer = new FriendlySlimeRenderer(context) {
            @Override
            protected boolean m_6512_(FriendlySlime slime) {
                return false;
            }
        };
        this.f_114477_ = 0.5F;
    }

    @Override
    public boolean m_5523_(
            TransportColonyBody body,
            Frustum frustum,
            double camX,
            double camY,
            double camZ
    ) {
        // These are the same colony-link tests used in m_7392_. They run before the default
        // frustum test, so an unlinked body is never reported visible.
        BoundTransportSlime colony = body.getColony();
        return colony != null
                && colony.m_6084_()
                && colony.m_9236_() == body.m_9236_()
                && colony.getLinkedBody() == body
                && super.m_5523_(body, frustum, camX, camY, camZ);
    }

    @Override
    public ResourceLocation m_5478_(TransportColonyBody body) {
        // A fixed texture; the drawing itself goes through the inner renderer with the visual
        // slime, not the body.
        return ResourceLocation.fromNamespaceAndPath("slimic", "textures/entity/friendly_slime.png");
    }

    @Override
    public void m_7392_(
            TransportColonyBody body,
            float yaw,
            float partialTick,
            PoseStack pose,
            MultiBufferSource buffers,
            int light
    ) {
        var colony = body.getColony();
        // Drawing is skipped unless all four colony-link tests still hold.
        if (colony == null || !colony.m_6084_() || colony.m_9236_() != body.m_9236_() || colony.getLinkedBody() != body) return;
        // The entity is created from the TRANSPORT_SLIME type for the body's level; the cast
        // relies on that type producing a TransportSlime.
        if (this.visual == null || this.visual.m_9236_() != body.m_9236_())
            this.visual = (TransportSlime) ModEntities.TRANSPORT_SLIME.get().m_20615_(body.m_9236_());
        // Creation can yield null; nothing is drawn then, and creation is tried again on the next
        // frame.
        if (this.visual == null) return;

        CompoundTag look = colony.colonyAppearance();
        this.visual.m_7105_(colony.m_21824_());
        this.visual.m_21816_(colony.m_21805_());
        // When SecondDye is missing or fails the m_128425_ check, -1 is stored, which the tinted
        // layer treats as undyed.
        this.visual.setDyeColorId(look.m_128425_("SecondDye", 3) ? look.m_128451_("SecondDye") : -1);
        this.visual.setAncientOrigin(look.m_128471_("SecondAncient"));
        // Both current and previous positions and rotations are copied, so the inner renderer
        // interpolates between the same values as the body for the given partialTick.
        this.visual.m_146884_(body.m_20182_());
        this.visual.f_19790_ = body.f_19790_;
        this.visual.f_19791_ = body.f_19791_;
        this.visual.f_19792_ = body.f_19792_;
        this.visual.f_19854_ = body.f_19854_;
        this.visual.f_19855_ = body.f_19855_;
        this.visual.f_19856_ = body.f_19856_;
        this.visual.m_146922_(body.m_146908_());
        this.visual.f_19859_ = body.f_19859_;
        this.visual.m_146926_(body.m_146909_());
        this.visual.f_19860_ = body.f_19860_;
        this.visual.f_20883_ = body.f_20883_;
        this.visual.f_20884_ = body.f_20884_;
        this.visual.f_20885_ = body.f_20885_;
        this.visual.f_20886_ = body.f_20886_;
        this.visual.f_19797_ = body.f_19797_;
        // Squish, tick and other timer fields come from the body, while the m_7105_ and m_21816_
        // values above come from the colony.
        this.visual.oldSquish = body.oldSquish;
        this.visual.squish = body.squish;
        this.visual.f_20916_ = body.f_20916_;
        this.visual.f_20917_ = body.f_20917_;
        this.visual.f_20919_ = body.f_20919_;
        this.visual.m_20124_(body.m_20089_());
        // If either the body or the colony is flagged, the visual is flagged too; this holds for
        // both m_6842_ and m_146915_.
        this.visual.m_6842_(body.m_20145_() || colony.m_20145_());
        this.visual.m_146915_(body.m_142038_() || colony.m_142038_());
        this.renderer.m_7392_(this.visual, yaw, partialTick, pose, buffers, light);
    }
}
