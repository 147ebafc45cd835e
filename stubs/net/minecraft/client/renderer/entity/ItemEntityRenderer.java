// Stand-in for the game's dropped item renderer: the vanilla item, once, bobbing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.item.ItemEntity;

public class ItemEntityRenderer {
    public ItemEntityRenderState createRenderState() { return new ItemEntityRenderState(); }

    public void extractRenderState(ItemEntity entity, ItemEntityRenderState state, float partialTick) {
        state.x = entity.xo + (entity.getX() - entity.xo) * partialTick;
        state.y = entity.yo + (entity.getY() - entity.yo) * partialTick;
        state.z = entity.zo + (entity.getZ() - entity.zo) * partialTick;
        state.ageInTicks = entity.getAge() + partialTick;
        // Fixed here; vanilla reads the light at the entity's position.
        state.lightCoords = 0xF000F0;
        state.item.update(entity.getItem());
        state.count = entity.getItem().getCount();
    }

    public void submit(ItemEntityRenderState state, PoseStack poses, SubmitNodeCollector collector) {
        if (state.item.isEmpty()) return;
        poses.pushPose();
        // Draws one unspun copy here; vanilla spins the item and draws more copies for larger
        // stacks.
        poses.translate(0, Math.sin(state.ageInTicks / 10.0) * 0.1 + 0.35, 0);
        state.item.submit(poses, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
        poses.popPose();
    }
}
