/*
 * Lets render code fetch an item entity's ItemVisualMotion through the mixin.
 */
package dev.brarira.ndi.client.render;

public interface NDIVisualItem {
    ItemVisualMotion ndi$visualMotion();
}
