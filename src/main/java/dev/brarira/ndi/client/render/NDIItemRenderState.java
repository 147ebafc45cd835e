/*
 * Extends the vanilla item-entity render state with the visual pose, settle amount, position
 * correction, seed and sleep flag, plus a rotation and a corner vector that PhysicalItemRendering
 * reuses as scratch for each copy.
 */
package dev.brarira.ndi.client.render;

import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class NDIItemRenderState extends ItemEntityRenderState {
    public float yaw;
    public float pitch;
    public float roll;
    public float settle;
    public double correctionX;
    public double correctionY;
    public double correctionZ;
    public int visualSeed;
    public boolean sleeping;
    public final Quaternionf rotation = new Quaternionf();
    public final Vector3f corner = new Vector3f();
}
