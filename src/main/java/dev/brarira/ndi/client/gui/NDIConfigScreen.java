/*
 * Shows a centered title, a despawn-time slider and a Done button. The slider's 0-to-1 value is a
 * fraction of NDIConfig's slider index range. On each change it snaps to the nearest index and
 * passes the matching seconds to NDIConfig.setDespawnSeconds, which saves the file immediately, so
 * Done only closes the screen.
 */
package dev.brarira.ndi.client.gui;

import dev.brarira.ndi.NDIConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class NDIConfigScreen extends Screen {
    public NDIConfigScreen() { super(Component.translatable("screen.nukys_dropped_items.title")); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // The title sits 42 pixels above center, above the slider placed at cy - 12.
        graphics.centeredText(font, title, width / 2, height / 2 - 42, -1);
    }

    @Override
    protected void init() {
        int cx = width / 2, cy = height / 2;
        addRenderableWidget(new DespawnSlider(cx - 100, cy - 12, 200, 20));
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose()).bounds(cx - 100, cy + 20, 200, 20).build());
    }

    private static final class DespawnSlider extends AbstractSliderButton {
        private DespawnSlider(int x, int y, int width, int height) {
            super(x, y, width, height, Component.empty(), initialSliderValue());
            updateMessage();
        }

        private static double initialSliderValue() {
            // Example: 300 seconds is index 9, so the slider starts at 9 / 120 = 0.075; never
            // starts at 1.0.
            return (double) NDIConfig.sliderIndex() / NDIConfig.sliderMaxIndex();
        }

        @Override protected void updateMessage() {
            // The label is built from the snapped index rather than the raw fraction, so it always
            // names a value the config can hold.
            int seconds = NDIConfig.secondsFromSliderIndex(sliderIndexFromValue(this.value));
            Component value = seconds == 0 ? Component.translatable("options.nukys_dropped_items.never") : formatTime(seconds);
            setMessage(Component.translatable("options.nukys_dropped_items.despawn_time").append(": ").append(value));
        }

        @Override protected void applyValue() {
            int index = sliderIndexFromValue(this.value);
            // Snapping the fraction back makes the thumb rest exactly on the chosen step.
            this.value = (double) index / NDIConfig.sliderMaxIndex();
            NDIConfig.setDespawnSeconds(NDIConfig.secondsFromSliderIndex(index));
        }

        private static int sliderIndexFromValue(double value) {
            int maxIndex = NDIConfig.sliderMaxIndex();
            // Example: a value of 0.5 gives round(60) = index 60, which is 61 * 30 = 1830 seconds,
            // shown as 30 minutes 30 seconds.
            return Math.max(0, Math.min(maxIndex, (int) Math.round(value * maxIndex)));
        }

        private static Component formatTime(int totalSeconds) {
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            // Keep the UI language clear even though the internal value is integer seconds.
            if (totalSeconds == NDIConfig.MAX_DESPAWN_SECONDS) {
                // Only 3600 reaches this branch with 60 whole minutes; every other value takes one
                // of the three branches below.
                return Component.translatable("options.nukys_dropped_items.hours", 1);
            }
            if (minutes == 0) {
                // Only 30 seconds has zero whole minutes, because the slider never yields less
                // than 30 or any finite value that is not a multiple of 30.
                return Component.translatable("options.nukys_dropped_items.seconds", seconds);
            }
            if (seconds == 0) {
                return Component.translatable("options.nukys_dropped_items.minutes", minutes);
            }
            return Component.translatable("options.nukys_dropped_items.minutes_seconds", minutes, seconds);
        }
    }
}
