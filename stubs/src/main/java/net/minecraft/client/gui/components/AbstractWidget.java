// Stand-in for the game.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    public boolean f_93623_ = true, f_93624_ = true;
    protected boolean f_93622_;
    protected int f_93618_, f_93619_;
    int x, y;
    private Component message;
    private boolean focused;

    public AbstractWidget(int x, int y, int w, int h, Component message) { this.x = x; this.y = y; f_93618_ = w; f_93619_ = h; this.message = message; }

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public int m_5711_() { return f_93618_; }
    public int m_93694_() { return f_93619_; }
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_93696_() { return focused; }

    private boolean over(double mx, double my) { return mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_; }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        f_93622_ = over(mx, my);
        if (f_93624_) m_87963_(g, mx, my, pt);
    }

    protected abstract void m_87963_(GuiGraphics g, int mx, int my, float pt);

    /**
     * Any mouse button counts here; the game takes only button 0 and plays a click sound.
     */
    @Override public boolean m_6375_(double mx, double my, int button) { return f_93623_ && f_93624_ && over(mx, my); }
}
