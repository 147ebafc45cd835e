// Stand-in for the game's dropped item render state: drawn position, age, light, outline, item and count.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.item.ItemStackRenderState;

public class ItemEntityRenderState {
    public double x, y, z;
    public float ageInTicks;
    public int lightCoords;
    public int outlineColor;
    public final ItemStackRenderState item = new ItemStackRenderState();
    public int count;
}
