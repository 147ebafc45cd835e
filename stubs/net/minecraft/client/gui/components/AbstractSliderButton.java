// Stand-in for the game's slider: its value follows a click across its width.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        double previous = value;
        value = Math.max(0.0, Math.min(1.0, (mouseX - (x + 4)) / (width - 8)));
        // An unchanged value also skips updateMessage here; vanilla's setValue still updates the
        // message.
        if (value == previous) return;
        applyValue();
        updateMessage();
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();
}
