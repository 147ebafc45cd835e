/*
 * Replaces the stock dropped-item drawing with a physical pile using three hooks on the item
 * renderer. Each render state the renderer creates is an NDIItemRenderState. Extraction copies the
 * entity's ItemVisualMotion into that state once the stock fields are filled. Submission hands the
 * state to PhysicalItemRendering and cancels the stock draw. The order matters: the sleep
 * corrections read state.x, y and z, which the stock extraction has set by the time the TAIL hook
 * runs. Rotations and the settle blend are interpolated between the previous and current tick by
 * partialTick.
 */
package dev.brarira.ndi.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.brarira.ndi.client.render.ItemVisualMotion;
import dev.brarira.ndi.client.render.NDIItemRenderState;
import dev.brarira.ndi.client.render.NDIVisualItem;
import dev.brarira.ndi.client.render.PhysicalItemRendering;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemEntityRenderer.class)
public abstract class ItemEntityRendererMixin {
    @Inject(method = "createRenderState", at = @At("HEAD"), cancellable = true)
    private void ndi$createPhysicalState(CallbackInfoReturnable<ItemEntityRenderState> cir) {
        // Setting a return value at HEAD cancels the stock method, so the renderer gets the
        // subclass that the instanceof checks in the next two hooks depend on.
        cir.setReturnValue(new NDIItemRenderState());
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void ndi$extractVisualMotion(ItemEntity entity, ItemEntityRenderState state, float partialTick, CallbackInfo ci) {
        if (!(state instanceof NDIItemRenderState physical)) return;
        // Requires the entity to implement NDIVisualItem; any other entity makes this cast throw
        // ClassCastException.
        ItemVisualMotion motion = ((NDIVisualItem) entity).ndi$visualMotion();
        physical.yaw = ItemVisualMotion.interpolate(motion.previousYaw, motion.yaw, partialTick);
        physical.pitch = ItemVisualMotion.interpolate(motion.previousPitch, motion.pitch, partialTick);
        physical.roll = ItemVisualMotion.interpolate(motion.previousRoll, motion.roll, partialTick);
        // Linear blend between ticks: previousBlend 0.2, blend 0.6 and partialTick 0.5 give 0.2 +
        // 0.4 * 0.5 = 0.4.
        physical.settle = motion.previousBlend + (motion.blend - motion.previousBlend) * partialTick;
        physical.visualSeed = motion.seed;
        physical.sleeping = motion.sleeping;
        // A sleeping item is drawn at the anchor where it settled, not where the entity is drawn.
        physical.correctionX = motion.sleeping ? motion.anchorX - state.x : 0.0;
        // The offset is taken from the interpolated draw position, so anchorX 3.0 with state.x 3.1
        // gives -0.1 and the pile stays put however the entity drifts; an awake item gets zero on
        // every axis.
        physical.correctionY = motion.sleeping ? motion.anchorY - state.y : 0.0;
        physical.correctionZ = motion.sleeping ? motion.anchorZ - state.z : 0.0;
    }

    @Inject(method = "submit", at = @At("HEAD"), cancellable = true)
    private void ndi$submitPhysical(ItemEntityRenderState state, PoseStack poses, SubmitNodeCollector collector, CallbackInfo ci) {
        // The physical pile replaces the vanilla bobbing item.
        if (!(state instanceof NDIItemRenderState physical)) return;
        PhysicalItemRendering.submit(physical, poses, collector);
        // Only states built by the hook above reach this line; the cancel stops the stock bobbing
        // item from being drawn as well.
        ci.cancel();
    }
}
