/*
 * Drives the client side of the mod through the stub game. Clicks queued on the L key and a client
 * tick open the config screen, and clicks on its widgets move and save the despawn time. Ticking a
 * client level with dropped items checks the tumble and sleep motion and the nodes one frame
 * submits. All tests share the single Minecraft instance, its level and its screen, so each test
 * first sets the ones it needs. The mod is loaded once, before any test runs.
 */
package dev.brarira.ndi.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.brarira.ndi.NDIConfig;
import dev.brarira.ndi.client.gui.NDIConfigScreen;
import dev.brarira.ndi.client.render.ItemVisualMotion;
import dev.brarira.ndi.client.render.NDIVisualItem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.SubmitNodeCollector.Node;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientJobsTest {
    final Minecraft client = Minecraft.getInstance();

    @BeforeAll
    static void loadMod() throws Exception { ModLoader.load(); }

    /**
     * Every click is queued before a single client tick handles them, and the tick returns
     * whatever screen is then open.
     */
    Screen pressL(int times) {
        for (int press = 0; press < times; press++) KeyMapping.click(GLFW.GLFW_KEY_L);
        client.tick();
        return client.gui.screen();
    }

    /**
     * Joins the texts in the order the open screen draws them, e.g. slider label, Done button,
     * then title.
     */
    String label() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        client.gui.screen().extractRenderState(graphics, 0, 0, 0);
        return String.join("|", graphics.texts);
    }

    ItemEntity drop(ItemStack stack, double y) {
        ItemEntity item = new ItemEntity(client.level, 0, y, 0, stack);
        client.level.addFreshEntity(item);
        return item;
    }

    /**
     * A fresh level holds only this stack. Twenty ticks are more than the eleven the sleep test
     * needs, and the frame is drawn at partialTick 1.
     */
    List<Node> drawResting(ItemStack stack) {
        client.level = new Level(true);
        drop(stack, 0);
        for (int tick = 0; tick < 20; tick++) client.tick();
        return client.render(1).nodes;
    }

    @Test
    void keyLOpensTheScreenInAWorldWithNoOtherScreen() {
        client.gui.setScreen(null);
        client.level = null;
        // With no level, the press opens nothing.
        assertNull(pressL(1));
        client.level = new Level(true);
        Screen other = new Screen(Component.empty()) {};
        client.gui.setScreen(other);
        // A screen that is already open is kept.
        assertSame(other, pressL(1));
        client.gui.setScreen(null);
        // Three queued clicks on one tick still end with the config screen open.
        assertInstanceOf(NDIConfigScreen.class, pressL(3));
        client.gui.setScreen(null);
        // A tick with no press opens nothing, which shows all three earlier clicks were consumed.
        assertNull(pressL(0));
    }

    @Test
    void screenShowsMovesAndSavesTheDespawnTime() throws Exception {
        Path file = FMLPaths.CONFIGDIR.get().resolve("nukys-dropped-items.properties");
        NDIConfig.setDespawnSeconds(300);
        client.gui.setScreen(new NDIConfigScreen());
        Screen screen = client.gui.screen();
        // Gui lays every opened screen out at 427 by 240, so x and y are 213 and 120, the centre.
        int x = screen.width / 2, y = screen.height / 2;
        assertEquals("Despawn time: 5 minutes|Done|Nuky's Dropped Items", label());
        // A click past the slider's right end clamps to the last step, Never, and the file is
        // saved on that click.
        screen.mouseClicked(x + 99, y);
        assertTrue(label().startsWith("Despawn time: Never|"));
        assertTrue(Files.readString(file).endsWith("despawn_seconds=0\n"));
        // The left end gives the shortest time, 30 seconds; clicks a few pixels in from either end
        // land on neighbouring steps, 90 seconds and 1 hour.
        screen.mouseClicked(x - 100, y);
        assertTrue(label().startsWith("Despawn time: 30 seconds|"));
        screen.mouseClicked(x - 93, y);
        assertTrue(label().startsWith("Despawn time: 1 minutes 30 seconds|"));
        screen.mouseClicked(x + 94, y);
        assertTrue(label().startsWith("Despawn time: 1 hour|"));
        // Thirty pixels below the centre is the Done button, whose press closes the screen.
        screen.mouseClicked(x, y + 30);
        assertNull(client.gui.screen());
    }

    @Test
    void itemTumblesWhileMovingSleepsAfterTenStableTicksAndWakesWhenPushed() {
        client.level = new Level(true);
        ItemVisualMotion tumble = ((NDIVisualItem) drop(new ItemStack(Item.STONE, 1), 2)).ndi$visualMotion();
        ItemEntity resting = drop(new ItemStack(Item.STONE, 1), 0);
        ItemVisualMotion rest = ((NDIVisualItem) resting).ndi$visualMotion();
        // One item falls from y 2 while the other starts resting at y 0. The falling one's pitch
        // changes on each tick after the first, and the resting one is still awake after ten
        // ticks.
        for (int tick = 1; tick <= 10; tick++) {
            client.tick();
            if (tick > 1) assertNotEquals(tumble.previousPitch, tumble.pitch);
        }
        assertFalse(rest.sleeping);
        client.tick();
        assertTrue(rest.sleeping);
        // A push wakes the sleeper on the very next tick.
        resting.setDeltaMovement(new Vec3(0.3, 0.1, 0));
        client.tick();
        assertFalse(rest.sleeping);
    }

    @Test
    void restingStacksAreDrawnAsAPile() {
        List<Node> blocks = drawResting(new ItemStack(Item.STONE, 5));
        assertEquals(5, blocks.size());
        // Five stone copies make a pile: three sit on the ground with bottoms at 0.004 and two
        // ride above 0.5 as a second layer.
        assertEquals(3, blocks.stream().filter(node -> Math.abs(node.bottom() - 0.004f) < 1e-4f).count());
        assertEquals(2, blocks.stream().filter(node -> node.bottom() > 0.5f).count());
        List<Node> sticks = drawResting(new ItemStack(Item.STICK, 3));
        for (int copy = 0; copy < 3; copy++) {
            assertTrue(sticks.get(copy).lyingFlat());
            // Sticks lie flat and stack 0.0655 apart, so copy 2's bottom is 0.004 + 2 * 0.0655 =
            // 0.135.
            assertEquals(0.004f + copy * 0.0655f, sticks.get(copy).bottom(), 1e-4f);
        }
        assertEquals(0, drawResting(ItemStack.EMPTY).size());
        // A sleeping item nudged a little is still drawn, once, where it settled.
        float settledX = drawResting(new ItemStack(Item.STONE, 1)).get(0).position().x;
        // drawResting gave a fresh level, so index 0 is the only item in it.
        client.level.entities.get(0).setDeltaMovement(new Vec3(0.05, 0, 0));
        client.tick();
        List<Node> nudged = client.render(1).nodes;
        assertEquals(settledX, nudged.getFirst().position().x, 1e-5f);
        assertEquals(1, nudged.size());
    }
}
