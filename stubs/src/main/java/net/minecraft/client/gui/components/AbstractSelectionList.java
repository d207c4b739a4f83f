// Stand-in for the game. No scrolling: the rows whose top is above the bottom are drawn and clicked.
package net.minecraft.client.gui.components;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> implements GuiEventListener, Renderable {
    protected int f_93388_;
    private final int top, bottom, itemHeight;
    private int left;
    private final List<E> entries = new ArrayList<>();

    public AbstractSelectionList(Minecraft mc, int w, int h, int top, int bottom, int itemHeight) { f_93388_ = w; this.top = top; this.bottom = bottom; this.itemHeight = itemHeight; }

    public void m_93507_(int left) { this.left = left; }
    public List<E> m_6702_() { return entries; }
    protected int m_7085_(E entry) { entries.add(entry); return entries.size() - 1; }
    protected void m_93516_() { entries.clear(); }
    protected int m_7610_(int index) { return top + 4 + index * itemHeight; }
    public int m_5759_() { return 220; }
    protected int m_5756_() { return left + f_93388_ / 2 + 124; }
    public int getRight() { return left + f_93388_; }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        int w = m_5759_(), x = left + f_93388_ / 2 - w / 2 + 2;
        for (int i = 0; i < entries.size() && m_7610_(i) < bottom; i++) {
            int y = m_7610_(i);
            entries.get(i).m_6311_(g, i, y, x, w, itemHeight - 4, mx, my, mx >= x && mx < x + w && my >= y && my < y + itemHeight, pt);
        }
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        int i = (int) Math.floor((my - top - 4) / itemHeight);
        // Unlike the game, any button is passed on, and a handled click doesn't make the entry the
        // list's focused child or start a drag.
        return mx >= left && mx < m_5756_() && my >= top && my < bottom && i >= 0 && i < entries.size() && entries.get(i).m_6375_(mx, my, button);
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height, int mx, int my, boolean hovered, float pt);
    }
}
