// Stand-in for the game's GUI drawing: it keeps the texts drawn so that they can be read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<String> texts = new ArrayList<>();

    public void centeredText(Font font, Component text, int x, int y, int color) { texts.add(text.getString()); }
}
