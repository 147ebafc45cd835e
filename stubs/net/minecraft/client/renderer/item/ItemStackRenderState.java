// Stand-in for the game's item model state: a flat item is 1/16 block thick, a block a full cube.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public class ItemStackRenderState {
    private static final AABB FLAT = new AABB(-0.5, -0.5, -1 / 32.0, 0.5, 0.5, 1 / 32.0);
    private static final AABB CUBE = new AABB(-0.5, -0.5, -0.5, 0.5, 0.5, 0.5);
    private AABB model;

    public void update(ItemStack stack) { model = stack.isEmpty() ? null : stack.getItem().block() ? CUBE : FLAT; }

    public boolean isEmpty() { return model == null; }

    public AABB getModelBoundingBox() { return model; }

    public void submit(PoseStack poses, SubmitNodeCollector collector, int lightCoords, int overlay, int outlineColor) {
        collector.submitModel(model, poses.last());
    }
}
