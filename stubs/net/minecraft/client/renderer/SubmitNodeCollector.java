// Stand-in for the game's draw queue: it keeps each submitted model with its pose so that it can be read.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SubmitNodeCollector {
    public final List<Node> nodes = new ArrayList<>();

    public void submitModel(AABB model, Matrix4f pose) { nodes.add(new Node(model, new Matrix4f(pose))); }

    public record Node(AABB model, Matrix4f pose) {
        public Vector3f position() { return pose.getTranslation(new Vector3f()); }

        public float bottom() {
            float bottom = Float.POSITIVE_INFINITY;
            for (int corner = 0; corner < 8; corner++) {
                Vector3f point = pose.transformPosition(new Vector3f((float) ((corner & 1) == 0 ? model.minX : model.maxX),
                        (float) ((corner & 2) == 0 ? model.minY : model.maxY), (float) ((corner & 4) == 0 ? model.minZ : model.maxZ)));
                bottom = Math.min(bottom, point.y);
            }
            return bottom;
        }

        public boolean lyingFlat() { return Math.abs(pose.transformDirection(new Vector3f(0, 0, 1)).y) > 0.99f; }
    }
}
