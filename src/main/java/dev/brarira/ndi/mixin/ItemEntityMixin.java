/*
 * Makes dropped items use the configured despawn tick count as their lifespan and merge age limit,
 * keeps their full int age across saves, and removes fake items on the server. Each tick syncs a
 * changed limit into lifespan, discards fake items, then caps age.
 */
package dev.brarira.ndi.mixin;

import dev.brarira.ndi.NDIConfig;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin {
    @Shadow
    private int age;

    @Shadow
    public int lifespan;

    @Unique
    private int ndi$appliedLimit = -1;

    @Unique
    private boolean ndi$fakeItem;

    /**
     * Replaces the 6000 literal in isMergable with the configured tick count.
     */
    @ModifyConstant(method = "isMergable", constant = @Constant(intValue = 6000), require = 1)
    private int ndi$lifetimeLimit(int original) {
        return NDIConfig.despawnTicks();
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void ndi$protectSpecialItemsAndOverflow(CallbackInfo ci) {
        ItemEntity self = (ItemEntity) (Object) this;
        int limit = NDIConfig.despawnTicks();
        // Rewriting only on change lets a new config value take effect on the next tick.
        if (limit != this.ndi$appliedLimit) {
            this.lifespan = limit;
            this.ndi$appliedLimit = limit;
        }

        // Only the server discards; cancelling skips the rest of the vanilla tick for the removed
        // item.
        if (this.ndi$fakeItem && !self.level().isClientSide()) {
            self.discard();
            ci.cancel();
            return;
        }

        // Capping at MAX_VALUE-2 keeps the tick's age increment from wrapping negative.
        if (this.age >= Integer.MAX_VALUE - 1) {
            this.age = Integer.MAX_VALUE - 2;
        }
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void ndi$saveAge(ValueOutput output, CallbackInfo ci) {
        output.putInt("NDI_AgeTicks", this.age);
        output.putBoolean("NDI_FakeItem", this.ndi$fakeItem);
        // The short field caps out, e.g. age 40000 saves as 32767 while NDI_AgeTicks keeps 40000.
        output.putShort("Age", (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, this.age)));
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void ndi$loadAge(ValueInput input, CallbackInfo ci) {
        // Falls back to the age already set when NDI_AgeTicks is absent.
        this.age = Math.max(Short.MIN_VALUE, Math.min(Integer.MAX_VALUE - 1, input.getIntOr("NDI_AgeTicks", this.age)));
        this.ndi$fakeItem = input.getBooleanOr("NDI_FakeItem", false);
    }

    @Inject(method = "makeFakeItem", at = @At("TAIL"))
    private void ndi$markFakeItem(CallbackInfo ci) {
        this.ndi$fakeItem = true;
    }
}
