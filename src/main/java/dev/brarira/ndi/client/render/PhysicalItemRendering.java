/*
 * Draws a dropped stack as up to five model copies. Flat models scatter slightly and stack
 * straight up, while other models sit in a ring of up to three with any extra copies on a tighter,
 * higher ring. Each copy's rotation comes from the state's yaw, pitch and roll, with pitch easing
 * toward lying flat (π/2) or upright (0), and roll easing toward 0, as settle goes from 0 to 1.
 * The rotated model box's lowest corner is then used to set the copy on the ground. The state's
 * rotation and corner objects are overwritten for each copy.
 */
package dev.brarira.ndi.client.render;

import static dev.brarira.ndi.client.render.ItemVisualMotion.interpolate;
import static dev.brarira.ndi.client.render.ItemVisualMotion.mix;
import static dev.brarira.ndi.client.render.ItemVisualMotion.unit;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.phys.AABB;

public final class PhysicalItemRendering {
    private PhysicalItemRendering() {}

    public static void submit(NDIItemRenderState state, PoseStack poses, SubmitNodeCollector collector) {
        // An empty item or a zero count draws nothing.
        if (state.item.isEmpty() || state.count == 0) return;

        AABB bounds = state.item.getModelBoundingBox();
        // A model counts as flat when its depth is at most 1/16 of a block.
        boolean flatItem = bounds.getZsize() <= 0.0625;
        // Example: a stack of 64 draws 5 copies, and a stack of 2 draws 2.
        int requestedCopies = Math.min(5, state.count);
        // The spread is 0.55 times the model's wider horizontal side, clamped to 0.055 to 0.18;
        // for example, a full-block model gives 0.55, which clamps to 0.18.
        float scatter = (float) Math.min(0.18, Math.max(0.055, Math.max(bounds.getXsize(), bounds.getZsize()) * 0.55));
        // Small per-entity offset derived from the visual seed.
        float entityNudgeX = (unit(state.visualSeed) - 0.5f) * 0.055f;
        float entityNudgeZ = (unit(mix(state.visualSeed + 19)) - 0.5f) * 0.055f;

        for (int copy = 0; copy < requestedCopies; copy++) {
            int seed = mix(state.visualSeed + copy * 104729);
            // The first copy keeps the entity's yaw, and the others turn by up to ±0.5 radians.
            float yawOffset = copy == 0 ? 0.0f : (unit(seed) - 0.5f) * 1.00f;
            // At settle 0 the live tumbling pitch is used, and at settle 1 the resting pitch is
            // used.
            float restingPitch = interpolate(state.pitch, flatItem ? 1.5707964f : 0.0f, state.settle);
            float restingRoll = interpolate(state.roll, 0.0f, state.settle);

            state.rotation.rotationY(state.yaw + yawOffset).rotateX(restingPitch).rotateZ(restingRoll);
            float minimumY = Float.POSITIVE_INFINITY;
            float maximumY = Float.NEGATIVE_INFINITY;
            for (int corner = 0; corner < 8; corner++) {
                // Bits 0, 1 and 2 of the corner index choose min or max on X, Y and Z, covering
                // all eight box corners.
                state.corner.set(
                        (corner & 1) == 0 ? (float) bounds.minX : (float) bounds.maxX,
                        (corner & 2) == 0 ? (float) bounds.minY : (float) bounds.maxY,
                        (corner & 4) == 0 ? (float) bounds.minZ : (float) bounds.maxZ
                );
                state.rotation.transform(state.corner);
                minimumY = Math.min(minimumY, state.corner.y);
                maximumY = Math.max(maximumY, state.corner.y);
            }

            float offsetX = 0.0f, offsetZ = 0.0f, stackingY = 0.0f;
            if (flatItem) {
                if (copy > 0) {
                    offsetX = (unit(seed) - 0.5f) * 0.13f;
                    offsetZ = (unit(mix(seed)) - 0.5f) * 0.13f;
                }
                // Flat copies stack by their depth plus 0.003, with at least 0.012 between layers.
                stackingY = copy * Math.max(0.012f, (float) bounds.getZsize() + 0.003f);
            } else if (requestedCopies > 1) {
                // Up to three models form the base; further copies sit closer in, one tier higher.
                int baseCopies = Math.min(3, requestedCopies);
                // Example with 5 copies: copies 0 to 2 sit on tier 0 at angles 0, 2π/3 and 4π/3
                // with the full spread, and copies 3 and 4 sit on tier 1 at angles 0.8 and 2π/3 +
                // 0.8, at 0.55 of the spread, lifted by 0.88 of the rotated height.
                int tier = copy / baseCopies;
                int slot = copy % baseCopies;
                double angle = slot * Math.TAU / baseCopies + (tier == 0 ? 0.0 : 0.8);
                float radius = scatter * (tier == 0 ? 1.0f : 0.55f);
                offsetX = (float) Math.cos(angle) * radius;
                offsetZ = (float) Math.sin(angle) * radius;
                stackingY = tier * (maximumY - minimumY) * 0.88f;
            }

            // Pushing and popping around each copy keeps one copy's translation and rotation from
            // carrying into the next.
            poses.pushPose();
            // Lift each rotated copy so its lowest corner rests on the ground, plus a tiny clearance.
            poses.translate(state.correctionX + entityNudgeX + offsetX,
                    state.correctionY - minimumY + 0.004 + stackingY,
                    state.correctionZ + entityNudgeZ + offsetZ);
            poses.mulPose(state.rotation);
            state.item.submit(poses, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
            poses.popPose();
        }
    }
}
