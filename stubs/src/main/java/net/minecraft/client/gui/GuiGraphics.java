// Stand-in for the game: nothing is drawn; the strings are kept in drawing order.
package net.minecraft.client.gui;

import java.util.*;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {}
    public void m_280637_(int x, int y, int width, int height, int color) {}
    /**
     * Returns x; the game returns the x where the text ends.
     */
    public int m_280488_(Font font, String text, int x, int y, int color) { drawn.add(text); return x; }
    public void m_280137_(Font font, String text, int x, int y, int color) { drawn.add(text); }
    public void m_280653_(Font font, Component text, int x, int y, int color) { drawn.add(text.toString()); }
}
