// Stand-in for the game client: its level and screen, the client tick and the frame that draws the level's items.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Level level;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    private final ItemEntityRenderer itemRenderer = new ItemEntityRenderer();

    public static Minecraft getInstance() { return INSTANCE; }

    public void tick() {
        ModLoader.post(new TickEvent.ClientTickEvent.Pre());
        if (level != null) level.tick();
    }

    /**
     * Each item is placed at its world position with a fresh PoseStack, with no camera offset as
     * in a real frame.
     */
    public SubmitNodeCollector render(float partialTick) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        for (ItemEntity item : level.entities) {
            ItemEntityRenderState state = itemRenderer.createRenderState();
            itemRenderer.extractRenderState(item, state, partialTick);
            PoseStack poses = new PoseStack();
            poses.translate(state.x, state.y, state.z);
            itemRenderer.submit(state, poses, collector);
        }
        return collector;
    }
}
