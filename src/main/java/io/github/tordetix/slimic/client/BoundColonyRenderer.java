/*
 * Draws a bound colony FriendlySlime as two copies of the normal FriendlySlime render, placed 0.3
 * to either side on x, with only one name tag. The render loop flags which member is being drawn
 * so the superclass and the name-tag override can tell the two passes apart. The name tag is
 * suppressed on the second pass and shifted +0.3 on the first, which puts it at x 0 between the
 * two bodies.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.tordetix.slimic.entity.FriendlySlime;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.chat.Component;

/** Renders the bound colony as two side-by-side members with a single name tag. */
public final class BoundColonyRenderer extends FriendlySlimeRenderer {
    public BoundColonyRenderer(EntityRendererProvider.Context context) {
        super(context);
        f_114477_ = 0.8F;
    }

    @Override
    public void m_7392_(FriendlySlime colony, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        for (int member = 0; member < 2; member++) {
            pose.m_85836_();
            pose.m_85837_(member == 0 ? -0.3 : 0.3, 0.0, 0.0);
            // The flag is true only for member 1, and the finally block clears it and restores the
            // pose even if the superclass render throws, so the entity is never left marked as the
            // second member.
            colony.setRenderingSecondMember(member == 1);
            try {
                super.m_7392_(colony, yaw, partial, pose, buffers, light);
            } finally {
                colony.setRenderingSecondMember(false);
                pose.m_85849_();
            }
        }
    }

    @Override
    protected void m_7649_(FriendlySlime colony, Component name, PoseStack pose, MultiBufferSource buffers, int light) {
        // Skipping the second pass leaves exactly one tag; the first member sits at -0.3, so the
        // +0.3 shift below centres the tag at 0.
        if (colony.isRenderingSecondMember()) return;
        pose.m_85836_();
        pose.m_85837_(0.3, 0.0, 0.0);
        super.m_7649_(colony, name, pose, buffers, light);
        pose.m_85849_();
    }
}
