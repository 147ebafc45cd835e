// Stand-in for the game's start: loads the mod as Forge does, runs a small world and prints what happens.
package net.minecraft.client.main;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import org.lwjgl.glfw.GLFW;

public final class Main {
    /**
     * Runs a scripted demo here: it loads the mod, drops stacks in a server level and a client
     * level, ticks them and prints what happens. The game's Main instead parses launch arguments
     * and starts the client.
     */
    public static void main(String[] args) throws Exception {
        ModLoader.load();
        Minecraft client = Minecraft.getInstance();
        client.level = new Level(true);
        Level server = new Level(false);
        for (Level level : List.of(server, client.level)) {
            drop(level, 0, Item.STONE, 5);
            drop(level, 2, Item.STICK, 3);
            drop(level, 4, Item.STONE, 2);
            drop(level, 4, Item.STONE, 2);
        }
        drop(server, 6, Item.STICK, 1).makeFakeItem();
        List<ItemEntity> dropped = List.copyOf(server.entities);
        System.out.println("== Server world: 4 stacks and a fake item dropped");
        for (int tick = 1; tick <= 7200; tick++) {
            server.tick();
            if (tick == 1 || tick % 1200 == 0) System.out.println("tick " + tick + ": "
                    + dropped.stream().map(item -> item.getItem() + (item.isRemoved() ? " removed" : " age " + item.getAge())).toList());
        }
        System.out.println("== Client world: the items fall, then rest");
        for (int tick = 1; tick <= 40; tick++) {
            client.tick();
            if (tick != 3 && tick != 40) continue;
            System.out.println("frame after tick " + tick + ":");
            for (SubmitNodeCollector.Node node : client.render(0.5f).nodes) {
                System.out.printf("  copy at %s%s%n", node.position().toString(new java.text.DecimalFormat("0.00")), node.lyingFlat() ? " lying flat" : "");
            }
        }
        System.out.println("== Key L");
        KeyMapping.click(GLFW.GLFW_KEY_L);
        client.tick();
        Screen screen = client.gui.screen();
        System.out.println("screen: " + texts(screen));
        screen.mouseClicked(screen.width / 2 + 4, screen.height / 2);
        System.out.println("slider moved: " + texts(screen) + "\n" + Files.readString(FMLPaths.CONFIGDIR.get().resolve("nukys-dropped-items.properties")));
        screen.mouseClicked(screen.width / 2, screen.height / 2 + 30);
        System.out.println("Done pressed, screen open: " + (client.gui.screen() != null));
    }

    private static ItemEntity drop(Level level, double x, Item item, int count) {
        ItemEntity entity = new ItemEntity(level, x, 1.5, 0, new ItemStack(item, count));
        level.addFreshEntity(entity);
        return entity;
    }

    private static List<String> texts(Screen screen) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0);
        return graphics.texts;
    }
}
