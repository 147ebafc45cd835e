/*
 * Client-only subscriber that registers a key mapping, defaulting to L, and at the start of each
 * client tick opens the despawn settings screen for pending presses, but only while a world is
 * loaded and no other screen is open.
 */
package dev.brarira.ndi.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.brarira.ndi.NukysDroppedItems;
import dev.brarira.ndi.client.gui.NDIConfigScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = NukysDroppedItems.MOD_ID, value = Dist.CLIENT)
public final class NukysDroppedItemsClient {
    private static KeyMapping openConfig;

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        openConfig = new KeyMapping("key.nukys_dropped_items.open_config", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_L, KeyMapping.Category.MISC);
        event.register(openConfig);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent.Pre event) {
        // A tick can arrive before key registration has assigned the mapping.
        if (openConfig == null) return;
        Minecraft client = Minecraft.getInstance();
        // Drains every queued click so presses made while a screen was open or no world was loaded
        // do not fire later.
        while (openConfig.consumeClick()) {
            if (client.level != null && client.gui.screen() == null) client.gui.setScreen(new NDIConfigScreen());
        }
    }
}
