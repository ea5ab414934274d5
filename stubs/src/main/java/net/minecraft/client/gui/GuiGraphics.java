// Stand-in for Minecraft's GuiGraphics: keeps each string drawn, in order, for the host to read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    /** drawString; returns the x after the text, counting one unit a character */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(text);
        return x + text.length();
    }
}
