/*
 * Attaches one lazily created ItemVisualMotion to each ItemEntity and exposes it through
 * NDIVisualItem. After each entity tick, on the client side only, it feeds the motion the current
 * position, velocity and a grounded flag.
 */
package dev.brarira.ndi.client.mixin;

import dev.brarira.ndi.client.render.ItemVisualMotion;
import dev.brarira.ndi.client.render.NDIVisualItem;

import java.util.UUID;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemEntity.class)
public abstract class ItemEntityVisualMixin implements NDIVisualItem {
    @Unique private ItemVisualMotion ndi$motion;

    @Override
    public ItemVisualMotion ndi$visualMotion() {
        if (ndi$motion == null) {
            ItemEntity item = (ItemEntity) (Object) this;
            UUID uuid = item.getUUID();
            // XOR folds the UUID's two halves into one long, so the same entity UUID always
            // produces the same seed and starting pose.
            long identity = uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
            ndi$motion = new ItemVisualMotion(identity);
        }
        return ndi$motion;
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void ndi$updateVisualMotion(CallbackInfo callbackInfo) {
        ItemEntity item = (ItemEntity) (Object) this;
        // Server-side ticks are skipped, so the animation state only advances where it is
        // rendered.
        if (!item.level().isClientSide()) return;
        Vec3 velocity = item.getDeltaMovement();
        // An item counts as grounded if it is on the ground or has just collided with something
        // below it.
        ndi$visualMotion().tick(item.getX(), item.getY(), item.getZ(), velocity.x, velocity.y,
                velocity.z, item.onGround() || item.verticalCollisionBelow);
    }
}
