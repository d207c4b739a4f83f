// Stand-in for the game.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";

    public EditBox(Font font, int x, int y, int w, int h, Component message) { super(x, y, w, h, message); this.font = font; }

    public void m_94182_(boolean bordered) {}
    public String m_94155_() { return value; }
    public void m_94144_(String value) { this.value = value; }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        // Takes any character; the game filters characters and caps the length, at 32 by default.
        if (m_93696_()) value += c;
        return m_93696_();
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        if (!m_93696_() || key != 259 || value.isEmpty()) return false;
        value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override protected void m_87963_(GuiGraphics g, int mx, int my, float pt) { g.m_280488_(font, value, x + 4, y + 6, 0xFFE0E0E0); }
}
